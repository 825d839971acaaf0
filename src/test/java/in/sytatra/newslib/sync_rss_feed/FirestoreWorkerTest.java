/*
 * Runs FirestoreWorker as WorkManager would, over JSON documents written per test into a temporary
 * folder. remote_config.json holds the download limit, meta.json the category order with the
 * low_res_items and text_items lists, and feeds.json the feed documents, dated in minutes before
 * now. Results are read straight from the news table in insertion order, from preferences, from
 * FeedUpdateTracker, and from values recorded on PostAdapter's sync flag through an executor that
 * delivers posts at once. The tests cover a full update (type 1), breaking news (type 0) under a
 * time zone set by clockAt, removal of old items by category, and the next run left enqueued.
 */
package in.sytatra.newslib.sync_rss_feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.TestListenableWorkerBuilder;

import in.sytatra.hindinews2.App;
import in.sytatra.newslib.database.NewsItemsDatabase;
import in.sytatra.newslib.feeds.FeedUpdateTracker;
import in.sytatra.newslib.feeds.PostAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

/** The worker on feed documents written here for the Firestore stand-in (firebase.stub.dir). */
@RunWith(RobolectricTestRunner.class)
public class FirestoreWorkerTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The default zone at construction, restored in tearDown because clockAt changes the process
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("firestore").toFile();
        System.setProperty("firebase.stub.dir", folder.getPath());
        write("remote_config.json", "{\"newsItemsDownloadLimit\": 3}");
        // Meta version 2 with the category order and both lists; the full-update test reads them
        // back from preferences.
        write("meta.json", "{\"meta\": {\"meta_version\": 2, \"news_categories_order\": \"देश,खेल\","
                + " \"low_res_items\": \"खेल\", \"text_items\": \"देश\"}}");
        NewsItemsDatabase.INSTANCE = null; // a new database in this test's files
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Removes the executor installed by syncingValues, so later posts go to the real main
        // thread again.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    private void write(String name, String json) throws Exception {
        Files.writeString(new File(folder, name).toPath(), json);
    }

    /** A feed document whose title is its id; times in minutes before now. */
    private static String doc(String id, String category, boolean prime, int dateAgo, int fetchAgo) {
        // %1$s reuses the id for title and link, while the plain %s that follows still takes the
        // category. For example, doc("a", "देश", false, 50, 30) yields a key a whose title is a,
        // whose link ends in /a, with isPrimeNews false, a date 50 minutes ago and a fetchTime 30
        // minutes ago.
        return String.format("\"%s\": {\"title\": \"%1$s\", \"link\": \"https://example.org/%1$s\", \"category\": \"%s\","
                + " \"isPrimeNews\": %b, \"date\": {\"minutesAgo\": %d}, \"fetchTime\": {\"minutesAgo\": %d}}",
                id, category, prime, dateAgo, fetchAgo);
    }

    private void feeds(String... docs) throws Exception {
        write("feeds.json", "{" + String.join(",", docs) + "}");
    }

    /** Runs the worker as WorkManager would, with the input App.scheduleFirestoreSync gives it. */
    private void run(int syncType) throws Exception {
        Data input = new Data.Builder().putInt("feedpdttyp", syncType).build();
        // startWork().get() blocks until the worker finishes; a failed run makes get throw
        // ExecutionException.
        TestListenableWorkerBuilder.from(app, FirestoreWorker.class).setInputData(input).build().startWork().get();
    }

    /** Titles of the stored rows, in the order saved. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // A raw query through the open helper, ordered by _id, so the titles come back in
        // insertion order.
        try (Cursor cursor = NewsItemsDatabase.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT title FROM news ORDER BY _id")) {
            while (cursor.moveToNext()) titles.add(cursor.getString(0));
        }
        return titles;
    }

    /** Every value PostAdapter.isSyncing takes: its posts are delivered at once, as on the main thread. */
    private List<Boolean> syncingValues() throws Exception {
        // A post left undelivered by an earlier test in this sandbox would hold back the next ones.
        Field pending = LiveData.class.getDeclaredField("mPendingData"), notSet = LiveData.class.getDeclaredField("NOT_SET");
        pending.setAccessible(true);
        notSet.setAccessible(true);
        pending.set(PostAdapter.INSTANCE.isSyncing(), notSet.get(null));
        // Marks the thread that is delivering a post, so isMainThread answers true there.
        ThreadLocal<Boolean> posting = ThreadLocal.withInitial(() -> false);
        TaskExecutor io = new DefaultTaskExecutor();
        // Disk work goes to the default executor. A main-thread post runs at once on the posting
        // thread, which counts as main while it runs, so LiveData's main-thread check passes and
        // the observer sees every value in order.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { io.executeOnDiskIO(runnable); }
            @Override public void postToMainThread(Runnable runnable) {
                posting.set(true);
                runnable.run();
                posting.set(false);
            }
            @Override public boolean isMainThread() { return posting.get() || Looper.getMainLooper().isCurrentThread(); }
        });
        List<Boolean> values = new ArrayList<>();
        // observeForever also delivers a value already set, so the list begins with the flag's
        // state before the run.
        PostAdapter.INSTANCE.isSyncing().observeForever(values::add);
        return values;
    }

    /**
     * A full update saves the documents fetched after the stored last-fetch mark, up to the
     * download limit, and moves the mark to the newest saved fetch time. The sync flag goes on,
     * then off.
     */
    @Test
    public void fullUpdateSavesFeedsNewerThanLastFetchNewestFirstUpToLimit() throws Exception {
        // With the last fetch 90 minutes ago, old (fetched 120 minutes ago) is left out, while a
        // and b at 30, c at 60 and d at 70 qualify.
        long lastFetch = System.currentTimeMillis() - 90 * 60_000L;
        prefs.edit().putInt("meta_version", 2).putLong("nwsfdltstftchtm", lastFetch).commit();
        feeds(doc("old", "देश", false, 100, 120), doc("a", "देश", false, 50, 30), doc("b", "खेल", false, 10, 30),
                doc("c", "देश", false, 20, 60), doc("d", "खेल", false, 5, 70));
        List<Boolean> syncing = syncingValues();
        run(1);
        // The limit of 3 keeps a, b and c, leaving d. b, dated 10 minutes ago, is saved before a,
        // dated 50, although both were fetched 30 minutes ago.
        assertEquals(List.of("b", "a", "c"), titles());
        assertEquals(List.of(false, true, false), syncing);
        // The meta document's order and lists are copied to categories, low_res_items and
        // text_items, and its version to mt_versn_frstr.
        assertEquals("देश,खेल|खेल|देश|2", prefs.getString("categories", null) + "|" + prefs.getString("low_res_items", null)
                + "|" + prefs.getString("text_items", null) + "|" + prefs.getInt("mt_versn_frstr", 0));
        long fetched = prefs.getLong("nwsfdltstftchtm", 0);
        // nwsfdltstftchtm now holds the fetch time of the newest saved document, 30 minutes ago.
        assertEquals(30, (System.currentTimeMillis() - fetched) / 60_000);
        FeedUpdateTracker tracker = new FeedUpdateTracker(app);
        assertEquals(0, (System.currentTimeMillis() - tracker.getLastSyncTime(1)) / 60_000);

        // Due again, but nothing was fetched after the newest stored item: nothing saved, time not marked.
        tracker.setLastSyncTime(1, 0);
        run(1);
        assertEquals(3, titles().size());
        assertEquals(fetched, prefs.getLong("nwsfdltstftchtm", 0));
        assertEquals(0, tracker.getLastSyncTime(1));

        // A meta document without its fields: the worker fails and syncing is off again
        prefs.edit().putInt("meta_version", 3).commit();
        write("meta.json", "{\"meta\": {}}");
        assertThrows(ExecutionException.class, () -> run(1));
        assertEquals(false, syncing.get(syncing.size() - 1));
    }

    /** Sets a default time zone whose clock shows this hour now. */
    private static void clockAt(int hour) {
        // The current hour in UTC; its offset from the wanted hour names a GMT zone. At 09 UTC,
        // clockAt(12) sets GMT+3 and clockAt(2) sets GMT-7, and %+d always writes the sign.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hour - utcHour)));
    }

    /**
     * Breaking news saves the ten most recently dated prime documents and ignores the others. At 2
     * o'clock local time nothing is saved. At noon the run saves and raises ppstrtcnt, and a
     * second run right after changes neither.
     */
    @Test
    public void breakingNewsSavesTenNewestPrimeItemsOnlyFrom7To22AndEvery45Minutes() throws Exception {
        List<String> docs = new ArrayList<>(List.of(doc("other", "देश", false, 0, 0)));
        List<String> newest = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Twelve prime documents, p0 to p11, dated 0 to 11 minutes ago and all fetched 500
            // minutes ago; the ten newest are p0 to p9.
            docs.add(doc("p" + i, "देश", true, i, 500));
            if (i < 10) newest.add("p" + i);
        }
        feeds(docs.toArray(new String[0]));
        clockAt(2);
        run(0);
        assertEquals(List.of(), titles());

        clockAt(12);
        int starts = prefs.getInt("ppstrtcnt", 0);
        run(0);
        // p0 to p9, newest first; p10, p11 and the non-prime document are left out.
        assertEquals(newest, titles());
        assertEquals(starts + 1, prefs.getInt("ppstrtcnt", 0));
        run(0); // within 45 minutes of the last: nothing fetched, no rating check
        assertEquals(starts + 1, prefs.getInt("ppstrtcnt", 0));
    }

    /**
     * Items past their category's age are removed: the 80-hour item and the 30-hour one in देश go,
     * while the 48-hour item and the 23-hour one in देश stay. Afterwards one run of
     * App.FIRESTORE_SYNC is enqueued, set to breaking news.
     */
    @Test
    public void runDeletesOldItemsPerCategoryAndSchedulesNextRun() throws Exception {
        feeds(doc("editorial48h", "संपादकीय", false, 48 * 60, 1), doc("strange80h", "अजब गजब", false, 80 * 60, 1),
                doc("viral2h", "वायरल वीडियो", false, 120, 1), doc("country30h", "देश", false, 30 * 60, 1),
                doc("country23h", "देश", false, 23 * 60, 1));
        // A limit of 10, so none of the five is cut by the limit and only age decides.
        write("remote_config.json", "{\"newsItemsDownloadLimit\": 10}");
        run(1);
        // The kept items in saved order, newest first: 2, 23 and 48 hours old.
        assertEquals(List.of("viral2h", "country23h", "editorial48h"), titles());

        List<WorkInfo> next = WorkManager.getInstance(app).getWorkInfosForUniqueWork(App.FIRESTORE_SYNC).get();
        assertEquals(1, next.size());
        assertEquals(WorkInfo.State.ENQUEUED, next.get(0).getState());
        // The full update was just made: breaking news is next.
        Data input = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(next.get(0).getId().toString()).input).get();
        // The default of -1 tells a missing key apart from 0.
        assertEquals(0, input.getInt("feedpdttyp", -1));
    }
}
