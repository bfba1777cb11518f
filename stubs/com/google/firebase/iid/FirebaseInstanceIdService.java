// Stand-in for Firebase's FirebaseInstanceIdService (gone from the served Firebase): the messaging
// host starts it and calls onTokenRefresh when the device's token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
