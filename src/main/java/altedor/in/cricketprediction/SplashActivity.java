/*
 * Fetches four API texts over HTTP one after another on a worker thread, keeps them in fields, and
 * once all four have returned puts a Home screen into the container on the main thread. The fields
 * are written by that thread and later read on the main thread by the menu handler, which builds a
 * new screen from the stored text each time an item is chosen. Until the fetches finish, the
 * fields are still null.
 */
package altedor.in.cricketprediction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import altedor.in.cricketprediction.fragments.Disclaimer;
import altedor.in.cricketprediction.fragments.Home;
import altedor.in.cricketprediction.fragments.Info;
import altedor.in.cricketprediction.fragments.Package;
import altedor.in.cricketprediction.fragments.Schedule;
import altedor.in.cricketprediction.utils.Constants;

/**
 * The start: loads the four API texts off the main thread, then shows Home; its options menu
 * opens the other screens with the text each one reads.
 */
public class SplashActivity extends FragmentActivity {

    /**
     * Each field is set exactly once by the worker thread, in this order, and stays null if its
     * fetch fails.
     */
    String home, matches, packages, disclaimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Android refuses network calls on the main thread, so the fetches run here. Home only
        // appears after all four return, so a slow later fetch also delays the first screen.
        new Thread(() -> {
            home = get(Constants.LANDING_PAGE_URL);
            matches = get(Constants.UPCOMING_MATCHES_URL);
            packages = get(Constants.PACKAGES_URL);
            disclaimer = get(Constants.DISCLAIMER_URL);
            // Fragment transactions have to run on the main thread, which is why the result is
            // posted back rather than shown from the worker.
            runOnUiThread(() -> show(Home.newInstance(home)));
        }).start();
    }

    // Null when the fetch fails; the fragments then keep their layout defaults.
    static String get(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                // The delimiter "\\A" matches only at the start of input, so next() returns the
                // whole body as one token. On an empty body next() throws NoSuchElementException,
                // which the catch below turns into null.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } finally {
                // Closes the stream whether the read succeeds or throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    void show(Fragment fragment) {
        // replace removes whatever fragment the container already holds, so only one screen is
        // shown at a time. commit only schedules the change on the main looper, so it takes effect
        // later.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                show(Home.newInstance(home));
                return true;
            case R.id.menu_schedule:
                show(Schedule.newInstance(matches));
                return true;
            case R.id.menu_packages:
                show(Package.newInstance(packages));
                return true;
            case R.id.menu_disclaimer:
                show(Disclaimer.newInstance(disclaimer));
                return true;
            case R.id.menu_info:
                // Shown as a dialog over the current screen instead of replacing the container. It
                // is given the same text as the Disclaimer screen.
                Info.newInstance(disclaimer).show(getSupportFragmentManager(), "info");
                return true;
        }
        // Any other item id is left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
