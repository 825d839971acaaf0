/*
 * Feeds firebase RemoteMessage objects to MyFirebaseMessagingService and follows them through the
 * notification it posts. From there it opens Main2Activity from the notification's content intent,
 * checks the NotificationDetailsDialog that activity shows, and follows the read-more link into
 * WebViewActivity. message builds the bundle as the library receives it and adds notification keys
 * only when a title is given, so a null title gives a data-only message. receive runs the service
 * on a worker thread and waits for it. open and dialogView assert the intent's target and the
 * dialog's tag before handing back views for the checks.
 */
package in.sytatra.newslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import in.sytatra.hindinews2.Main2Activity;
import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.fragments.NotificationDetailsDialog;
import in.sytatra.hindinews2.sync_rss_feed.FeedDownloadTime;
import in.sytatra.hindinews2.web_view.WebViewActivity;

/** A push message reaches the user as a notification and, tapped, as the custom-news dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * A drawable inside the app package, used as photo_url so a large icon can load without any
     * network.
     */
    private static final String PHOTO = "android.resource://in.sytatra.hindinews2/drawable/ic_stat_hindi_news_status_bar_icon";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Before
    public void providers() {
        // The host's part: Android creates the manifest's content providers.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void pushMessageShowsNotificationWhoseIntentOpensTheDialogAndItsLink() throws Exception {
        receive(message("Payload title", "Payload body", "Data title", "Data detail", "https://news.example/story"));
        // The notification is read back by its id, 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Payload title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Payload body", notification.extras.getString(Notification.EXTRA_TEXT));
        // The big text comes from the data's detail, while title and text come from the
        // notification payload.
        assertEquals("Data detail", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("default", notification.getChannelId());
        assertEquals(R.drawable.ic_stat_hindi_news_status_bar_icon, notification.getSmallIcon().getResId());
        assertNotNull("photo_url as large icon", notification.getLargeIcon());

        long before = System.currentTimeMillis();
        Main2Activity activity = open(notification);
        // Custom news marks section 0 as synced now
        long synced = new FeedDownloadTime(app).getLastSyncTime(0);
        assertTrue(synced >= before && synced <= System.currentTimeMillis());
        // dialogView fails unless the dialog fragment was committed and is showing.
        View dialog = dialogView(activity);
        // The data's title and detail replace the payload's in the intent
        assertEquals("Data title", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Data detail", ((TextView) dialog.findViewById(R.id.detail)).getText().toString());
        TextView readMore = dialog.findViewById(R.id.read_more);
        assertEquals(View.VISIBLE, readMore.getVisibility());

        // Clicking the first ClickableSpan directly does what a tap on the link would.
        Spanned link = (Spanned) readMore.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(readMore);
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts WebViewActivity; that same intent is then used to build the activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // WebViewActivity loads pages through a proxy that is handed the URL
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith(Uri.encode("https://news.example/story")));
    }

    // A test of its own: Robolectric merges the extras of a PendingIntent updated with
    // FLAG_UPDATE_CURRENT where Android replaces them, so a second message here would keep the URL.
    @Test
    public void pushMessageWithoutUrlShowsNoReadMoreLink() throws Exception {
        // A null url leaves the url key out of the bundle entirely, not merely empty.
        receive(message("Payload title", "Payload body", "Data title", "Data detail", null));
        View dialog = dialogView(open(shadowOf(manager).getNotification(0)));
        assertEquals("Data detail", ((TextView) dialog.findViewById(R.id.detail)).getText().toString());
        // GONE rather than INVISIBLE, so the missing link takes no space in the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.read_more).getVisibility());
    }

    @Test
    public void dataOnlyMessagePostsNoNotification() throws Exception {
        receive(message(null, null, "Data title", "Data detail", "https://news.example/story"));
        // Without notification keys the service posts nothing, so the manager holds zero
        // notifications.
        assertEquals(0, shadowOf(manager).size());
    }

    /** A message as firebase-messaging builds it from the received bundle. */
    private static RemoteMessage message(String title, String body, String dataTitle, String detail, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/news");
        // Notification keys are added only for a non-null title; body is put alongside it even
        // when null.
        if (title != null) {
            bundle.putString("gcm.notification.e", "1");
            bundle.putString("gcm.notification.title", title);
            bundle.putString("gcm.notification.body", body);
        }
        bundle.putString("message_title", dataTitle);
        bundle.putString("msg_detail", detail);
        if (url != null) {
            bundle.putString("url", url);
        }
        // Every message carries photo_url, data-only ones included.
        bundle.putString("photo_url", PHOTO);
        return new RemoteMessage(bundle);
    }

    /** The library hands messages to the service on its own worker thread. */
    private static void receive(RemoteMessage message) throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // get() blocks until onMessageReceived returns and rethrows any exception it threw,
        // wrapped, so a failure in the service fails the test.
        Executors.newSingleThreadExecutor().submit(() -> service.onMessageReceived(message)).get();
    }

    private static Main2Activity open(Notification notification) {
        // The saved intent is the one the PendingIntent was created with; it must target
        // Main2Activity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        // Draining the looper lets the activity commit and show its dialog before dialogView looks
        // it up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View dialogView(Main2Activity activity) {
        // A missing fragment gives null, which fails the instanceof check that follows.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_notify");
        assertTrue(dialog instanceof NotificationDetailsDialog);
        assertTrue(dialog.getDialog().isShowing());
        // The root view of the dialog's title lets callers find the dialog's other views from one
        // place.
        return dialog.getDialog().findViewById(R.id.title).getRootView();
    }
}
