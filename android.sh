#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar/$1 and puts their jars' classes in $2;
# for main, then makes R and target/resources.ap_ with Debian's aapt.
set -e
rm -rf target/aar/$1-x
for a in target/aar/$1/*.aar; do
	d=target/aar/$1-x/$(basename $a .aar)
	mkdir -p $d
	unzip -qo $a -d $d
	for j in $d/classes.jar $d/libs/*.jar; do
		if [ -f $j ]; then unzip -qo $j -d $2; fi
	done
done
[ $1 = main ] || exit 0
res= pkgs=android.support.v7.recyclerview
for d in target/aar/main-x/*; do
	if [ -d $d/res ]; then res="$res -S $d/res"; fi
	pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs \
	-J target/generated-sources/r -F target/resources.ap_
