/*
 * Exercises SettingsActivity2 under Robolectric: opening it from the main menu, the new-news
 * notification switch, the ringtone choice and its summary, and the news-source switches that
 * delete stored items or reset sync times. It also checks that MyPrefsUtils reads the same
 * defaults before and after the screen runs. A fake media store registered under MediaStore's
 * authority supplies the one sound the picker lists. Room work goes through a single-thread
 * executor, because Room rejects queries on the main thread, while UI steps click preference rows
 * found by title and then idle the main looper. After each test the database singleton is closed
 * and cleared by reflection, so the next test opens a fresh one.
 */
package in.sytatra.hindinews2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import in.sytatra.hindinews2.database.NewsItemsDao;
import in.sytatra.hindinews2.database.NewsItemsDatabase;
import in.sytatra.hindinews2.database.NewsTable;
import in.sytatra.hindinews2.feeds_and_urls.Feed;
import in.sytatra.hindinews2.feeds_and_urls.FeedsInfo;
import in.sytatra.hindinews2.feeds_and_urls.UrlInfo;
import in.sytatra.hindinews2.sync_rss_feed.FeedDownloadTime;
import in.sytatra.hindinews2.utils.MyPrefsUtils;
import in.sytatra.hindinews2.utils.NotificationsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The one notification sound the media store lists. */
    public static final Uri CHIME = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 7);

    /** The device's media store as RingtoneManager and the summary query read it: one sound, "Chime". */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Serves one row for both the internal audio listing and CHIME itself, and an empty cursor
         * with the requested columns for any other uri. Each requested column is filled: _ID gets
         * 7 and all others the text Chime, so a title column reads Chime whatever the projection
         * asks for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI) || uri.equals(CHIME)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // A Long id lets the cursor answer getLong for _ID.
                    row[i] = projection[i].equals(MediaStore.Audio.Media._ID) ? (Object) 7L : "Chime";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Type lookups and writes are not served: they return null or 0 and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One worker thread, so inserts and queries run in submission order off the main thread.
     */
    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Registered under MediaStore's authority, so the ringtone picker's and the summary's
        // queries for media uris reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        dbThread.shutdown();
        // The database singleton outlives Robolectric's per-test app data.
        Field instance = NewsItemsDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Closing releases the open database, and clearing the field makes getDatabase build a new
        // one for the next test's fresh app.
        if (instance.get(null) != null) ((NewsItemsDatabase) instance.get(null)).close();
        instance.set(null, null);
    }

    @Test
    public void settingsFromTheMenuSwitchesTheNewNewsNotificationOff() throws Exception {
        SettingsActivity2 settings = openSettingsFromMenu();
        PreferenceFragmentCompat fragment = shownFragment(settings);
        // The new-message setting must be a switch, and the ringtone row must be laid out on the
        // first screen.
        assertTrue(fragment.findPreference("notifications_new_message") instanceof SwitchPreferenceCompat);
        assertNotNull(row(fragment, context.getString(R.string.pref_title_ringtone)));
        // One stored section-0 item gives the notification code news to announce.
        storeNews(0, FeedsInfo.GOOGLE_NEWS);
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        showNewNewsNotification();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Clears the first notification, so the count after switching off starts from zero.
        manager.cancelAll();

        // The click turns the switch off, and the notification code reads that preference on the
        // next call.
        clickRow(fragment, context.getString(R.string.pref_title_new_message_notifications));
        showNewNewsNotification();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void chosenSoundIsStoredAndNamedAndSilenceStoresEmpty() throws Exception {
        PreferenceFragmentCompat fragment =
                shownFragment(Robolectric.buildActivity(SettingsActivity2.class).setup().get());
        String title = context.getString(R.string.pref_title_ringtone);

        ListView list = openRingtoneDialog(fragment);
        // The picker lists the default and silent entries before the media store's one sound.
        assertEquals("[Default notification sound, Silent, Chime]", items(list));
        // Position 2 is Chime: the stored value becomes CHIME's uri, and the summary names it
        // through the fake provider's title column.
        shadowOf(list).performItemClick(2);
        idle();
        assertEquals(CHIME.toString(), prefs().getString("notifications_new_message_ringtone", null));
        assertEquals("Chime", ((TextView) row(fragment, title).findViewById(android.R.id.summary)).getText().toString());

        // Position 1, Silent, stores an empty string; the null default in getString tells that
        // apart from an unset value.
        shadowOf(openRingtoneDialog(fragment)).performItemClick(1);
        idle();
        assertEquals("", prefs().getString("notifications_new_message_ringtone", null));
    }

    @Test
    public void newsSourcesListEachSourceOnceAndSwitchingDropsItsNewsOrResetsSyncTimes() throws Exception {
        SettingsActivity2 settings = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        // Clicking the news-sources row replaces the content fragment, which shownFragment picks
        // up after idling.
        clickRow(shownFragment(settings), context.getString(R.string.pref_title_news_sources));
        PreferenceFragmentCompat fragment = shownFragment(settings);
        assertTrue(fragment instanceof NewsFeedSourcesSettingsFragment);

        // The expected titles are every UrlInfo name across all feeds, kept once in first-seen
        // order; the screen must list exactly these with every switch on.
        Set<String> sources = new LinkedHashSet<>();
        for (Feed feed : FeedsInfo.getFeedsInfo()) {
            for (UrlInfo url : feed.getUrls()) sources.add(url.getName());
        }
        PreferenceScreen screen = fragment.getPreferenceScreen();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            SwitchPreferenceCompat source = (SwitchPreferenceCompat) screen.getPreference(i);
            assertTrue(source.isChecked());
            listed.add(source.getTitle().toString());
        }
        assertEquals(new ArrayList<>(sources), listed);
        // The adapter count equals the source count, so the screen has no rows beyond the
        // switches.
        assertEquals(sources.size(), fragment.getListView().getAdapter().getItemCount());

        // AAJ_TAK items go in sections 0 and 6 and an AMAR_UJALA item in section 0; switching
        // AAJ_TAK off must remove only its items, in every section.
        storeNews(0, FeedsInfo.AAJ_TAK);
        storeNews(6, FeedsInfo.AAJ_TAK);
        storeNews(0, FeedsInfo.AMAR_UJALA);
        clickRow(fragment, FeedsInfo.AAJ_TAK);
        // The deletion runs off the main thread, so this polls for up to ten seconds until section
        // 0 holds no AAJ_TAK item.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (topmost(0, FeedsInfo.AAJ_TAK) != null && System.nanoTime() < deadline) Thread.sleep(20);
        assertNull(topmost(0, FeedsInfo.AAJ_TAK));
        assertNull(topmost(6, FeedsInfo.AAJ_TAK));
        assertNotNull(topmost(0, FeedsInfo.AMAR_UJALA));
        // What the feed worker reads to skip a source.
        assertFalse(prefs().getBoolean(FeedsInfo.AAJ_TAK, true));

        FeedDownloadTime times = new FeedDownloadTime(context);
        // Every feed gets a saved sync time first, so the zeros checked below can only come from
        // switching the source back on.
        for (int i = 0; i < FeedsInfo.getFeedsInfo().size(); i++) times.saveLastSyncTime(i);
        clickRow(fragment, FeedsInfo.AAJ_TAK);
        assertTrue(prefs().getBoolean(FeedsInfo.AAJ_TAK, false));
        for (int i = 0; i < FeedsInfo.getFeedsInfo().size(); i++) assertEquals(0, times.getLastSyncTime(i));
    }

    @Test
    public void myPrefsDefaultsAgreeWithTheSettingsScreenDefaults() {
        // Read before the settings screen has ever run: notifications are on and the ringtone is
        // the system default notification uri.
        MyPrefsUtils prefsUtils = new MyPrefsUtils(context);
        assertTrue(prefsUtils.isNotificationOn());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI.toString(), prefsUtils.notificationRingtone());

        // Building the screen may write the XML defaults; getting the same answers afterwards
        // shows the two sets of defaults agree.
        Robolectric.buildActivity(SettingsActivity2.class).setup();
        idle();
        assertTrue(prefsUtils.isNotificationOn());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI.toString(), prefsUtils.notificationRingtone());
    }

    private SettingsActivity2 openSettingsFromMenu() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, launch).setup().get();
        // Taps Settings on the main menu, checks that the started intent names SettingsActivity2,
        // and builds that activity from the same intent.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity2.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity2.class, intent).setup().get();
    }

    private static PreferenceFragmentCompat shownFragment(SettingsActivity2 settings) {
        // Idles first so pending fragment transactions, such as a row click that swaps the screen,
        // are committed before the lookup in android.R.id.content.
        idle();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static ListView openRingtoneDialog(PreferenceFragmentCompat fragment) {
        clickRow(fragment, fragment.getString(R.string.pref_title_ringtone));
        // The ringtone row opens a list AlertDialog, taken here as the latest dialog shown.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static String items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i).toString());
        return items.toString();
    }

    /** The on-screen row whose title is {@code title}, or null. */
    private static View row(PreferenceFragmentCompat fragment, String title) {
        // Only rows laid out on screen are searched, so a preference scrolled out of view gives
        // null.
        RecyclerView list = fragment.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            if (text != null && title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static void clickRow(PreferenceFragmentCompat fragment, String title) {
        View row = row(fragment, title);
        // The title is the failure message, so a missing row is named.
        assertNotNull(title, row);
        assertTrue(row.performClick());
        idle();
    }

    private static void idle() {
        // Runs only the tasks due now and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Runs the notification code and waits, bounded, for the thread it starts. */
    private void showNewNewsNotification() throws InterruptedException {
        // Threads alive before the call are recorded. Any new thread named Thread-... is taken to
        // be the one the call started; it is joined for up to ten seconds and must then show no
        // NotificationsUtils frames, meaning its work has ended.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        NotificationsUtils.showNewNewsNotification(context);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10_000);
                for (StackTraceElement frame : thread.getStackTrace()) {
                    assertFalse(frame.getClassName().startsWith(NotificationsUtils.class.getName()));
                }
            }
        }
    }

    private <T> T onDbThread(Callable<T> call) throws Exception {
        // Waits at most ten seconds; an exception thrown in the call comes back wrapped in
        // ExecutionException.
        return dbThread.submit(call).get(10, TimeUnit.SECONDS);
    }

    private NewsItemsDao dao() {
        // getDatabase is called on each use, so the instance cleared in tearDown is rebuilt on
        // demand.
        return NewsItemsDatabase.getDatabase(context).newsItemsDao();
    }

    private void storeNews(int section, String source) throws Exception {
        NewsTable news = new NewsTable();
        news.category = section;
        news.source = source;
        // Title and link are built from section and source, so each stored item differs from the
        // others.
        news.title = source + " " + section;
        news.link = "https://example.invalid/" + section + "/" + source;
        news.pubDate = System.currentTimeMillis();
        news.imgSrc = "";
        onDbThread(() -> { dao().insert(news); return null; });
    }

    private NewsTable topmost(int section, String source) throws Exception {
        // Null means no item of that source is stored in the section.
        return onDbThread(() -> dao().getTopmostNews(section, source));
    }
}
