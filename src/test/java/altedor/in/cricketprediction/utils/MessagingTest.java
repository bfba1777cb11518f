/*
 * Drives the app's messaging services the way the messaging host does. Each service class is
 * resolved from the manifest by intent action, created with Robolectric, and its callback is
 * called directly. Robolectric shadows then expose the posted notifications, the channel, the
 * pending intent, wake locks and log lines. Notifications pile up within a test, so receive
 * returns every one posted so far.
 */
package altedor.in.cricketprediction.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import altedor.in.cricketprediction.R;
import altedor.in.cricketprediction.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * JUnit makes a new instance for each test, so these are looked up again in each test's fresh
     * application.
     */
    Context context = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Starts the service that the manifest registers for the action, as the messaging host does.
    @SuppressWarnings("unchecked")
    <T extends Service> T host(String action) throws ClassNotFoundException {
        // setPackage limits resolution to this app, so only its own manifest entry can match.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // If the manifest declares no service for the action, resolveService returns null and this
        // line throws.
        Class<T> service = (Class<T>) Class.forName(context.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // Only onCreate runs. The callbacks are then invoked by the caller.
        return Robolectric.buildService(service, intent).create().get();
    }

    List<Notification> receive(String... keysAndValues) throws ClassNotFoundException {
        Map<String, String> data = new HashMap<>();
        // The arguments are read as key/value pairs: ("a", "1", "b", "2") gives {a=1, b=2}. An odd
        // count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A new service instance is created for each message.
        MyFirebaseMessagingService service = host("com.google.firebase.MESSAGING_EVENT");
        service.onMessageReceived(new RemoteMessage(data));
        return shadowOf(notifications).getAllNotifications();
    }

    List<String> texts(RemoteViews views) {
        // Inflates the remote layout into real views under a throwaway parent so that their text
        // can be read.
        View view = views.apply(context, new FrameLayout(context));
        return Arrays.asList(((TextView) view.findViewById(R.id.text_title)).getText().toString(),
                ((TextView) view.findViewById(R.id.text_update)).getText().toString(),
                ((TextView) view.findViewById(R.id.text_content)).getText().toString());
    }

    @Test
    public void pushMessagePostsNotificationThatOpensSplash() throws ClassNotFoundException {
        List<Notification> posted = receive("app_title", "Match Alert", "sub_title", "Toss", "description", "India bat first");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals(Arrays.asList("Match Alert", "Toss", "India bat first"), texts(notification.contentView));
        assertEquals(Arrays.asList("Match Alert", "Toss", "India bat first"), texts(notification.bigContentView));
        // The notification has to carry this channel id, and the channel itself has to be
        // registered with the manager.
        assertEquals("cricket_prediction_10001", notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel("cricket_prediction_10001"));
        // Robolectric keeps the intent wrapped in the PendingIntent, so the test can see which
        // activity a tap opens and with what extra.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("notifications", opened.getStringExtra("from"));
    }

    @Test
    public void tokenRefreshSubscribesToCricketAlerts() throws ClassNotFoundException {
        MyFirebaseInstanceIDService service = host("com.google.firebase.INSTANCE_ID_EVENT");
        service.onTokenRefresh();
        assertNotNull(service.refreshedToken);
        // The subscription is only observable as a log line under the FirebaseMessaging tag, and
        // the test reads the first one.
        assertEquals("subscribed to topic CricketAlerts", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
    }

    @Test
    public void emptyOrMissingTitlesFallBack() throws ClassNotFoundException {
        // An empty app_title and an absent sub_title both fall back to default titles, while the
        // description is kept.
        Notification notification = receive("app_title", "", "description", "Rain delay").get(0);
        assertEquals(Arrays.asList("Cricket", "New Update", "Rain delay"), texts(notification.contentView));
    }

    @Test
    public void messageWithoutDataPostsNothing() throws ClassNotFoundException {
        // A message with an empty data map posts nothing.
        assertTrue(receive().isEmpty());
    }

    @Test
    public void onlyScreenOffAcquiresWakeLocks() throws ClassNotFoundException {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // An interactive device has its screen on, so no wake lock should be taken. Once it is set
        // non-interactive, a message leaves a held wake lock.
        shadowOf(power).setIsInteractive(true);
        receive("description", "On");
        assertNull(ShadowPowerManager.getLatestWakeLock());
        shadowOf(power).setIsInteractive(false);
        receive("description", "Off");
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
