/*
 * Turns each incoming Firebase data message into a notification with custom layouts, then wakes
 * the screen if it is off. onMessageReceived stores the service as the context and passes messages
 * that carry data to createNotification. That method reads the title, subtitle and description
 * from the data, fills the collapsed and expanded layouts, and posts under id 0 a notification
 * that opens SplashActivity. On Oreo and later it registers a high-importance channel before
 * posting.
 */
package altedor.in.cricketprediction.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import altedor.in.cricketprediction.R;
import altedor.in.cricketprediction.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Assigned at the start of onMessageReceived; createNotification builds the notification and
     * views from it, so it must be set first.
     */
    private Context context;
    /**
     * Used both for the channel created on Oreo and later and as the builder's channel id, so the
     * notification is posted on that channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "cricket_prediction_10001";
    private NotificationManager mNotificationManager;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        context = this;

        // A message with an empty data map produces no notification, since all of the shown text
        // comes from data keys.
        if (remoteMessage.getData().size() > 0) {
            createNotification(remoteMessage); //creating new notification
        }
    }

    private void createNotification(final RemoteMessage remoteMessage) {

        String title;
        // Falls back to "Cricket" when the key is absent or holds an empty string; {"app_title":
        // ""} gives "Cricket". The subtitle below follows the same rule.
        if (remoteMessage.getData().containsKey("app_title") && !remoteMessage.getData().get("app_title").equals("")) {
            title = remoteMessage.getData().get("app_title");
        } else {
            title = "Cricket";
        }
        String subTitle;
        if (remoteMessage.getData().containsKey("sub_title") && !remoteMessage.getData().get("sub_title").equals("")) {
            subTitle = remoteMessage.getData().get("sub_title");
        } else {
            subTitle = "New Update";
        }

        String PACKAGE_NAME = getApplicationContext().getPackageName();
        Log.d("", PACKAGE_NAME);

        // The extra from=notifications is passed to SplashActivity, and SINGLE_TOP reuses an
        // instance already on top instead of stacking a new one.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("from", "notifications");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every message and
        // updates its extras.
        PendingIntent piDetail = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
        builder.setSound(uri);
        builder.setContentIntent(piDetail);

        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        // Both layouts get the same three texts, so the collapsed and expanded forms match.
        RemoteViews remoteViewsBigMode = new RemoteViews(context.getPackageName(), R.layout.notification_big);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_small);

        remoteViewsBigMode.setTextViewText(R.id.text_title, title);
        remoteViews.setTextViewText(R.id.text_title, title);

        remoteViewsBigMode.setTextViewText(R.id.text_update, subTitle);
        remoteViews.setTextViewText(R.id.text_update, subTitle);

        // Unlike the title and subtitle, the description has no fallback text.
        remoteViewsBigMode.setTextViewText(R.id.text_content, remoteMessage.getData().get("description"));
        remoteViews.setTextViewText(R.id.text_content, remoteMessage.getData().get("description"));

        builder.setCustomContentView(remoteViews);
        builder.setCustomBigContentView(remoteViewsBigMode);


        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);


        // If Android Version is Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Oreo and later require a channel. Creating one again with an existing id does not
            // duplicate it, and the builder must carry the same id for the notification to show.
            String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            assert mNotificationManager != null;
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        assert mNotificationManager != null;
        // With the fixed id 0, each new message replaces the previous notification.
        mNotificationManager.notify(0, builder.build());


        // Runs after notify, so the notification is already posted when the screen lights.
        wakeOn();
    }

    public void wakeOn() {
        try {
            // Get the ApplicationContext.
            Context context = getApplicationContext();
            // Instantiate the PowerManager service.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Wake locks are taken only while the screen is off.
            boolean isScreenOn = pm.isScreenOn();
            if (!isScreenOn) {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it on
                // briefly after the lock ends.
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "MyLock");
                // Both locks time out after 10000 ms and release themselves.
                wl.acquire(10000);
                PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                wl_cpu.acquire(10000);
            }
        } catch (Exception e) {
            // A failure here only prints a stack trace and does not affect the notification that
            // was already posted.
            e.printStackTrace();
        }
    }
}
