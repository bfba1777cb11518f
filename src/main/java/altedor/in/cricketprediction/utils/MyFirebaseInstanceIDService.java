/*
 * Handles Firebase registration-token refreshes by keeping the new token in a field and
 * subscribing the device to the CricketAlerts messaging topic.
 */
package altedor.in.cricketprediction.utils;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";
    String refreshedToken;

    @Override
    public void onTokenRefresh() {

        //Getting registration token
        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // The token itself is not written to logcat
        Log.e(TAG, "Refreshed token received");

        // Runs on every refresh, so the topic subscription is requested again each time the token
        // changes.
        FirebaseMessaging.getInstance().subscribeToTopic("CricketAlerts");
    }

}
