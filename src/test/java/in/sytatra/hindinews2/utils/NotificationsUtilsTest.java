/*
 * Checks the notification channels present at application start and the Firebase notifications
 * NotificationsUtils builds: the one posted from Main2Activity's test menu item and one built
 * directly from a data map. The second is posted under the same FIREBASE_NOTIFICATIONS_ID, so it
 * replaces the first, and both are read back through that id. Each content intent carries the data
 * as string extras for Main2Activity.
 */
package in.sytatra.hindinews2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import in.sytatra.hindinews2.Main2Activity;
import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.sync_rss_feed.FeedDownloadTime;

@RunWith(RobolectricTestRunner.class)
public class NotificationsUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Test
    public void channelsAreCreatedAtStart() {
        // Nothing in the test creates these channels, so they come from the application's start:
        // "default" at default importance and "app_update" at low.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("default").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("app_update").getImportance());
    }

    @Test
    public void firebaseNotificationTakesTitleAndDetailFromDataAndHandsTheDataToMain2Activity() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent carries no extras, so this is a plain start.
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A plain start is no custom news: no dialog, section 0's sync time untouched
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_notify"));
        assertEquals(0, new FeedDownloadTime(app).getLastSyncTime(0));

        // The menu's test item: its data has a detail but no message_title, so no big text
        shadowOf(activity).clickMenuItem(R.id.action_test_firebase_notification);
        // Waits up to 10 seconds, in 20 ms steps, for the menu item's notification to be posted.
        for (long end = System.currentTimeMillis() + 10_000; shadowOf(manager).size() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Notification notification = shadowOf(manager).getNotification(NotificationsUtils.FIREBASE_NOTIFICATIONS_ID);
        String title = "भारत - दक्षिण अफ्रीका टी-20";
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the data's title under message_title and also under title.
        assertEquals(title, intent.getStringExtra("message_title"));
        assertEquals(title, intent.getStringExtra("title"));

        // Title and detail both in the data: the big text shows them; an empty photo URL gives no picture
        Map<String, String> data = new HashMap<>();
        data.put("message_title", "Data title");
        data.put("msg_detail", "Data detail");
        data.put("url", "https://news.example/story");
        data.put("photo_url", "");
        // The call runs on a worker thread and get() waits for it, so the notification is posted
        // before the asserts read it.
        Executors.newSingleThreadExecutor().submit(() ->
                NotificationsUtils.showFirebaseNotifcation(app, "Shown title", "Shown text", data)).get();
        notification = shadowOf(manager).getNotification(NotificationsUtils.FIREBASE_NOTIFICATIONS_ID);
        // The shown title and text fill the collapsed view, and the data's title and detail fill
        // the big-text style.
        assertEquals("Shown title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Shown text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Data title", notification.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertEquals("Data detail", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("https://news.example/story", intent.getStringExtra("url"));
        assertEquals("Data detail", intent.getStringExtra("msg_detail"));
    }
}
