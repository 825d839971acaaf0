/*
 * Runs FeedDownloadWorker through WorkManager's TestWorkerBuilder on a single background executor,
 * with LocalFeeds serving canned feeds, and checks what lands in the news table, which
 * notification is posted and how App schedules the work. setUp installs the feeds and empties the
 * shared database before each test, and appClosed resets the app-open flag afterwards. Results are
 * read back through the DAO's getNews LiveData, pumped on the Robolectric main looper. The last
 * test clears WorkManagerImpl's static instances by reflection so App.onCreate meets no existing
 * WorkManager.
 */
package in.sytatra.hindinews2.sync_rss_feed;

import static in.sytatra.hindinews2.sync_rss_feed.FeedDownloadWorkerKt.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.TestWorkerBuilder;

import com.squareup.picasso.PicassoProvider;

import in.sytatra.hindinews2.App;
import in.sytatra.hindinews2.Main2Activity;
import in.sytatra.hindinews2.database.NewsItemsDatabase;
import in.sytatra.hindinews2.database.NewsTable;
import in.sytatra.hindinews2.feeds_and_urls.FeedsInfo;
import in.sytatra.hindinews2.web_view.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class FeedDownloadWorkerTest {
    // Section 2 (दुनिया) gets an empty feed, Jagran's and ABP's, section 0 Google's and ABP's (LocalFeeds); the rest fail.
    private static final int WORLD = 2;
    /**
     * Expected rows in the form tab builds; ABP_2's image is an empty string, so nothing stands
     * between its bars.
     */
    private static final String ABP_1 = FeedsInfo.ABP_NEWS + "|एबीपी एक|https://example.org/a1.jpg|एबीपी विवरण";
    private static final String JAGRAN_1 = FeedsInfo.DAINIK_JAGRAN + "|जागरण एक|http://example.org/j1.jpg|जागरण विवरण";
    private static final String ABP_2 = FeedsInfo.ABP_NEWS + "|एबीपी दो||दो";
    private final App app = (App) RuntimeEnvironment.getApplication();
    // Room refuses the main thread, the tests' thread: the worker and the clean-up run here.
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        LocalFeeds.install();
        // The database is a process-wide singleton: clear what other tests in this JVM left.
        background.submit(() -> NewsItemsDatabase.getDatabase(app).newsItemsDao().deleteAll()).get();
    }

    @After
    public void appClosed() {
        // The flag is app-wide state; clearing it keeps one test's open app from leaking into the
        // next.
        App.Companion.setMIsAppOpen(false);
    }

    /** Runs the worker with the input App.downloadFeed gives it. */
    private void download(int section, boolean force) throws Exception {
        // force true downloads whatever the last sync time; notForcedAndJustSyncedDownloadsNothing
        // shows the contrast with false.
        Data input = new Data.Builder().putInt(NEWS_SECTION_ID, section).putBoolean(IS_USER_REFRESH, false)
                .putBoolean(IS_FORCE_UPDATE, force).putBoolean(IS_UNIQUE_WORK_REQUEST, true).build();
        // startWork().get() blocks until the worker's future completes on the background executor,
        // so the table is final when tab reads it.
        TestWorkerBuilder.from(app, FeedDownloadWorker.class, background).setInputData(input).build().startWork().get();
    }

    /** The feed tab's query (NewsItemsDao.getNews, as ItemViewModel reads it): "source|title|image|description". */
    private List<String> tab(int section) throws InterruptedException {
        LiveData<List<NewsTable>> live = NewsItemsDatabase.getDatabase(app).newsItemsDao().getNews(section);
        List<List<NewsTable>> values = new ArrayList<>();
        Observer<List<NewsTable>> observer = values::add;
        live.observeForever(observer);
        // Waits at most 10 seconds for the first emission, idling the main looper where LiveData
        // delivers; only that first list is used, and values.get(0) throws if none came.
        for (long end = System.currentTimeMillis() + 10_000; values.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        live.removeObserver(observer);
        List<String> rows = new ArrayList<>();
        for (NewsTable row : values.get(0)) {
            rows.add(row.source + "|" + row.title + "|" + row.imgSrc + "|" + row.description);
        }
        return rows;
    }

    /** Not stored: ABP's English item and Jagran's item of 30 hours ago. */
    @Test
    public void forcedDownloadStoresHindiItemsOfBothSourcesNewestFirstOnce() throws Exception {
        download(WORLD, true);
        // JAGRAN_1 sits between ABP_1 and ABP_2, so rows are ordered by date across sources rather
        // than grouped by source.
        assertEquals(List.of(ABP_1, JAGRAN_1, ABP_2), tab(WORLD));
        // A second forced download of the same feeds adds no duplicate rows.
        download(WORLD, true);
        assertEquals(List.of(ABP_1, JAGRAN_1, ABP_2), tab(WORLD));
    }

    @Test
    public void sourceSwitchedOffIsSkipped() throws Exception {
        // A source's switch is the boolean preference keyed by its FeedsInfo constant; false turns
        // it off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(FeedsInfo.ABP_NEWS, false).commit();
        download(WORLD, true);
        assertEquals(List.of(JAGRAN_1), tab(WORLD));
    }

    @Test
    public void notForcedAndJustSyncedDownloadsNothing() throws Exception {
        // Recording a sync now makes a non-forced run find it too soon, so nothing is fetched and
        // the tab stays empty.
        new FeedDownloadTime(app).saveLastSyncTime(WORLD);
        download(WORLD, false);
        assertEquals(List.of(), tab(WORLD));
    }

    /** Section 0, app open: no notification; closed: one, of the newest Google item, whose tap opens its link. */
    @Test
    public void sectionZeroNotifiesOnlyWhileAppClosedAndTapOpensLink() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        App.Companion.setMIsAppOpen(true);
        downloadJoiningNewThreads(0);
        // With the app open, the shadow manager holds no notification.
        assertEquals(0, shadowOf(manager).size());

        App.Companion.setMIsAppOpen(false);
        downloadJoiningNewThreads(0);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's text is the item's title.
        assertEquals("गूगल एक", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Picasso's provider is registered before Main2Activity is built and set up.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // getSavedIntent gives the Intent inside the PendingIntent, so the activity starts exactly
        // as a tap would start it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, tap).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The article opens through the urlpath extra, which carries the item's link unchanged.
        assertEquals("https://example.org/g1", opened.getStringExtra("urlpath"));
    }

    /** Downloads the section, then waits (bounded) for the threads that started, such as the notification's. */
    private void downloadJoiningNewThreads(int section) throws Exception {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        download(section, true);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads that are new and carry the default Java thread name are joined, so
            // executor and pool threads are skipped; each wait is capped at 10 seconds.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10_000);
            }
        }
    }

    /** A first start (no WorkManager yet): App.onCreate enqueues the periodic download; downloadFeed replaces it. */
    @Test
    public void appEnqueuesPeriodicDownloadAndDownloadFeedReplacesIt() throws Exception {
        // Clears both static WorkManager instances so WorkManager.getInstance cannot hand back one
        // left by an earlier test.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        app.onCreate();
        WorkManager workManager = WorkManager.getInstance(app);
        List<WorkInfo> periodic = workManager.getWorkInfosByTag(App.DOWNLOAD_FEED_PERIODICALLY).get();
        assertEquals(1, periodic.size());
        assertEquals(WorkInfo.State.ENQUEUED, periodic.get(0).getState());
        // The periodic request repeats every 3 hours: 3 × 3,600,000 ms = 10,800,000 ms.
        assertEquals(3 * 3600_000L, periodic.get(0).getPeriodicityInfo().getRepeatIntervalMillis());

        app.downloadFeed(WORLD, true, true);
        // The periodic work found before is now cancelled, looked up by its id.
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(periodic.get(0).getId()).get().getState());
        List<WorkInfo> unique = workManager.getWorkInfosForUniqueWork("sync" + WORLD).get();
        assertEquals(1, unique.size());
        assertEquals(Set.of(FeedDownloadWorker.class.getName()), unique.get(0).getTags());
        // Null periodicity info marks a one-time request.
        assertNull(unique.get(0).getPeriodicityInfo());
    }
}
