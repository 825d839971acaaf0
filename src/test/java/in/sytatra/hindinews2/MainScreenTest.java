/*
 * Drives the main screen under Robolectric against the app's database. Each test stores news
 * first, then starts Main2Activity from the launcher intent and waits for the pager's lists to
 * fill. save and inBackground run database work on their own single thread and block until it
 * ends. rows polls the main looper until a page shows the expected number of rows. row scrolls a
 * position into view before reading its holder, and open starts WebViewActivity from the captured
 * intent. setUp empties the table because the database object lives on between tests.
 */
package in.sytatra.hindinews2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.testing.TestWorkerBuilder;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import in.sytatra.hindinews2.database.NewsItemsDatabase;
import in.sytatra.hindinews2.database.NewsTable;
import in.sytatra.hindinews2.database_utils.DatabaseUtils;
import in.sytatra.hindinews2.feeds_and_urls.FeedsInfo;
import in.sytatra.hindinews2.feeds_and_urls.NewsSites;
import in.sytatra.hindinews2.recyclerview.adapters.GoogleNewsItemViewHolder;
import in.sytatra.hindinews2.recyclerview.item.GoogleNewsItem;
import in.sytatra.hindinews2.recyclerview.item.LowResImageNewsItem;
import in.sytatra.hindinews2.recyclerview.item.NewsItem;
import in.sytatra.hindinews2.sync_rss_feed.FeedDownloadTime;
import in.sytatra.hindinews2.sync_rss_feed.FeedDownloadWorker;
import in.sytatra.hindinews2.web_view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * One hour in milliseconds. The tests give news ages as multiples of it.
     */
    private static final long HOUR = 3_600_000L;
    /**
     * The share text must end with this store link for the app's package.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=in.sytatra.hindinews2";

    @Before
    public void setUp() throws Exception {
        // Sets up Picasso's content provider before any activity starts, so Picasso is set up
        // before rows load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The database object outlives a test; start from an empty table
        inBackground(() -> {
            // Like every database call in these tests, this one runs through inBackground, away
            // from the main thread.
            NewsItemsDatabase.getDatabase(context()).newsItemsDao().deleteAll();
            return null;
        });
    }

    /**
     * Tab 0 is home, followed by one tab per feed group in FeedsInfo order.
     */
    @Test
    public void startShowsHomeAndOneTabPerGroupAndSelectsTheFirstFeed() {
        Main2Activity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // For example, with 5 feed infos there are 6 tabs, and tab i + 1 is titled with group i.
        assertEquals(FeedsInfo.getFeedsInfo().size() + 1, tabs.getTabCount());
        for (int i = 0; i < FeedsInfo.getFeedsInfo().size(); i++) {
            assertEquals(FeedsInfo.getFeedsInfo().get(i).getGroup(), tabs.getTabAt(i + 1).getText().toString());
        }
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(R.drawable.ic_tab_home_selected, iconOf(tabs.getTabAt(0)));

        // Within one second of looper time, the activity moves from home to the first feed tab and
        // shows the home icon unselected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(R.drawable.ic_tab_home, iconOf(tabs.getTabAt(0)));

        // Selecting home again brings back the selected icon.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_tab_home_selected, iconOf(tabs.getTabAt(0)));
    }

    @Test
    public void feedTabListsStoredNewsNewestFirstInTheirRowKinds() {
        // The news is saved in section 0 with ages 3, 1 and 2 hours. The one in section 1 belongs
        // to tab 2 and must not appear on tab 1.
        save(0, news("सादा समाचार", FeedsInfo.AAJ_TAK, "https://a.example/3", 3 * HOUR),
                news("गूगल समाचार - स्रोत", FeedsInfo.GOOGLE_NEWS, "https://a.example/1", HOUR),
                news("जागरण समाचार", FeedsInfo.DAINIK_JAGRAN, "https://a.example/2", 2 * HOUR));
        save(1, news("दूसरी श्रेणी", FeedsInfo.AAJ_TAK, "https://a.example/4", HOUR));
        Main2Activity activity = startOnFirstFeed();

        // Page 1 shows section 0: three news rows plus the bottom padding row, 4 in all.
        RecyclerView list = rows(activity, 1, 4);
        // Newest first: Google (1 h), Jagran (2 h) and the plain feed (3 h). Each row's layout
        // follows its source.
        assertEquals(Arrays.asList(R.layout.list_item_google_news, R.layout.list_item_low_res_image_news,
                R.layout.list_item_news, R.layout.list_item_bottom_padding), viewTypes(list));
        // The Google title is shown without its " - स्रोत" suffix.
        assertEquals(Arrays.asList("गूगल समाचार", "जागरण समाचार", "सादा समाचार"),
                Arrays.asList(title(list, 0), title(list, 1), title(list, 2)));

        // Google news: the source is cut from the title; the description opens and closes
        GoogleNewsItemViewHolder google = (GoogleNewsItemViewHolder) row(list, 0);
        assertEquals("स्रोत", google.source.getText().toString());
        assertEquals(View.GONE, google.description.getVisibility());
        // The holder is looked up again after each click, since the click may rebind the row. The
        // first click opens the description and the second closes it.
        google.relatedNewsContainer.performClick();
        google = (GoogleNewsItemViewHolder) row(list, 0);
        assertEquals(View.VISIBLE, google.description.getVisibility());
        assertEquals(View.VISIBLE, google.lessNews.getVisibility());
        google.relatedNewsContainer.performClick();
        google = (GoogleNewsItemViewHolder) row(list, 0);
        assertEquals(View.GONE, google.description.getVisibility());

        // A category with no stored news shows only the padding row
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        // Tab 3 is section 2, which has no stored news, so only the padding row remains.
        assertEquals(Arrays.asList(R.layout.list_item_bottom_padding), viewTypes(rows(activity, 3, 1)));
    }

    @Test
    public void tappingARowOpensItsLinkInTheWebView() {
        // A link with ? and & tests how the link is encoded into the web view URL.
        save(0, news("सादा समाचार", FeedsInfo.AAJ_TAK, "https://a.example/news?id=1&p=2", HOUR));
        Main2Activity activity = startOnFirstFeed();

        row(rows(activity, 1, 2), 0).itemView.performClick();

        WebViewActivity page = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("सादा समाचार", page.getTitle().toString());
        // The article loads through googleweblight.com with the whole link percent-encoded as u.
        // For example, ":" becomes %3A, "/" becomes %2F, "?" becomes %3F, "=" becomes %3D and "&"
        // becomes %26.
        assertEquals("https://googleweblight.com/i?u=https%3A%2F%2Fa.example%2Fnews%3Fid%3D1%26p%3D2",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // Pulled to refresh within 30 minutes of the tab's download: the worker downloads nothing and the spinner stops
    @Test
    public void refreshRightAfterADownloadStopsTheSpinner() throws Exception {
        // Stores the last sync time for section 0 before the activity starts.
        new FeedDownloadTime(context()).saveLastSyncTime(0);
        // With no stored news, page 1 holds only the padding row. The parent of its list is the
        // swipe layout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rows(startOnFirstFeed(), 1, 1).getParent();
        swipe.setRefreshing(true);
        // The work App.downloadFeed(0, false, true) enqueues, run as WorkManager would
        Data input = new Data.Builder().putInt("nwssctnd", 0).putBoolean("susrrfrsh", true).putBoolean("snqwrkrqst", true).build();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // startWork returns a future, and get() blocks until the worker has finished on the
        // executor. The idle afterwards delivers what the worker posted to the main thread.
        TestWorkerBuilder.from(context(), FeedDownloadWorker.class, executor).setInputData(input).build().startWork().get();
        executor.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void shareButtonOfARowSharesTitleLinkAndTheAppsLink() {
        save(0, news("जागरण समाचार", FeedsInfo.DAINIK_JAGRAN, "https://a.example/2", HOUR));
        Main2Activity activity = startOnFirstFeed();

        // Clicks the share button inside the row, not the row itself.
        row(rows(activity, 1, 2), 0).itemView.findViewById(R.id.shareBtn).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("जागरण समाचार", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text must be the title, a blank line, the link and a blank line, and it must end
        // with STORE_LINK. What lies between is not checked. The text is also the failure message.
        assertTrue(text, text.startsWith("जागरण समाचार\n\nhttps://a.example/2\n\n"));
        assertTrue(text, text.endsWith(STORE_LINK));
    }

    @Test
    public void homeTabShowsSiteHeadingsAndSitesAndOpensATappedSite() {
        Main2Activity activity = start();
        // The home page shows one row for each entry of NewsSites.getList().
        RecyclerView sites = rows(activity, 0, NewsSites.getList().size());
        // Row 0 is a heading and row 1 a site, each shown with its own text.
        assertEquals(R.layout.list_item_newssites_heading, sites.getAdapter().getItemViewType(0));
        assertEquals(R.layout.list_item_newssites, sites.getAdapter().getItemViewType(1));
        assertEquals("समाचार पत्र", text(sites, 0, R.id.text));
        assertEquals("दैनिक जागरण", text(sites, 1, R.id.text));
        // Headings take the whole row of the grid, sites one column
        GridLayoutManager grid = (GridLayoutManager) sites.getLayoutManager();
        assertEquals(grid.getSpanCount(), grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));

        row(sites, 1).itemView.performClick();

        WebViewActivity page = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("दैनिक जागरण", page.getTitle().toString());
        assertEquals("https://googleweblight.com/i?u=http%3A%2F%2Fwww.jagran.com",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void fontSizeDialogStoresTheChangeAndResizesTheRows() {
        save(0, news("सादा समाचार", FeedsInfo.AAJ_TAK, "https://a.example/3", HOUR));
        Main2Activity activity = startOnFirstFeed();
        float before = titleView(rows(activity, 1, 2), 0).getTextSize();

        shadowOf(activity).clickMenuItem(R.id.action_font_size);
        SeekBar seekBar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar);
        // With no stored change, the dialog opens with progress 6.
        assertEquals(6, seekBar.getProgress());
        seekBar.setProgress(10);
        shadowOf(Looper.getMainLooper()).idle();

        // Progress 10 is stored as 4, the progress minus the starting 6.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("rlfontsize", 0));
        // The title's text size is 1.2 times its size before the change.
        assertEquals(before * 1.2f, titleView(rows(activity, 1, 2), 0).getTextSize(), 0.01f);
        // The dialog opens again on the stored change
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(activity).clickMenuItem(R.id.action_font_size);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Reopening the dialog reads the stored 4 back as progress 10.
        assertEquals(10, ((SeekBar) again.findViewById(R.id.seekBar)).getProgress());
    }

    // The row kind follows the source name the feed download stores (FeedsInfo's name of the feed)
    @Test
    public void rowKindFollowsTheStoredSource() {
        // Google source with "क - ख" gives a Google row. Jagran and Hindustan sources give low-res
        // image rows, and News18 gives a plain row.
        assertEquals(GoogleNewsItem.class, DatabaseUtils.getNewsItem(table(FeedsInfo.GOOGLE_NEWS, "क - ख")).getClass());
        assertEquals(LowResImageNewsItem.class, DatabaseUtils.getNewsItem(table(FeedsInfo.DAINIK_JAGRAN, "क")).getClass());
        assertEquals(LowResImageNewsItem.class, DatabaseUtils.getNewsItem(table(FeedsInfo.HINDUSTAN, "क")).getClass());
        assertEquals(NewsItem.class, DatabaseUtils.getNewsItem(table(FeedsInfo.NEWS_18, "क")).getClass());
    }

    // A Google title keeps its source only when it ends in one "- source" and has no other hyphen
    @Test
    public void googleTitleSplitsOffOnlyAnUnambiguousSource() {
        // A hyphen without spaces ("कोविड-19") keeps the full title and an empty source. So does a
        // title with two " - " parts.
        GoogleNewsItem plain = (GoogleNewsItem) DatabaseUtils.getNewsItem(table(FeedsInfo.GOOGLE_NEWS, "कोविड-19 अपडेट"));
        assertEquals("कोविड-19 अपडेट", plain.title);
        assertEquals("", plain.source);
        GoogleNewsItem twice = (GoogleNewsItem) DatabaseUtils.getNewsItem(table(FeedsInfo.GOOGLE_NEWS, "क - ख - ग"));
        assertEquals("क - ख - ग", twice.title);
        assertEquals("", twice.source);
    }

    // Google redirect links are stored as the article link; a link saved again replaces its row in that category only
    @Test
    public void saveNewsStoresTheArticleLinkOncePerCategory() throws Exception {
        String redirect = "https://news.google.com/news/url?sa=t&fd=R&url=https://a.example/9";
        save(0, news("पहला", FeedsInfo.GOOGLE_NEWS, redirect, HOUR));
        // The same link in the same section replaces the first row, so section 0 keeps the title
        // "नया".
        save(0, news("नया", FeedsInfo.GOOGLE_NEWS, redirect, HOUR));
        // The same link in section 1 adds a separate row instead of replacing section 0's.
        save(1, news("पहला", FeedsInfo.GOOGLE_NEWS, redirect, HOUR));

        List<NewsTable> stored = inBackground(() ->
                NewsItemsDatabase.getDatabase(context()).newsItemsDao().getNewsItem("https://a.example/9"));
        List<String> rows = new ArrayList<>();
        for (NewsTable row : stored) {
            rows.add(row.category + ":" + row.title);
        }
        // The rows are sorted so the check does not depend on the order the query returns them in.
        rows.sort(null);
        assertEquals(Arrays.asList("0:नया", "1:पहला"), rows);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Launches from the package's launcher intent. setup() takes the activity through create,
     * start and resume until it is visible.
     */
    private static Main2Activity start() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(Main2Activity.class, launch).setup().get();
    }

    /**
     * Idles one second of looper time so the activity has moved to the first feed tab.
     */
    private static Main2Activity startOnFirstFeed() {
        Main2Activity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Fails unless the intent targets WebViewActivity, then starts that activity with the intent.
     */
    private static WebViewActivity open(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    // The list of the pager's page, once it holds the expected rows (Room and the view model load off the main thread)
    private static RecyclerView rows(Main2Activity activity, int page, int count) {
        // Tries up to 500 times, sleeping 10 ms between tries, which gives about 5 seconds of real
        // time for Room and the view model to deliver rows.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The tag a fragment pager adapter gives each page: "android:switcher:" + pager id +
            // ":" + position.
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
            RecyclerView list = fragment == null || fragment.getView() == null ? null
                    : fragment.getView().findViewById(R.id.recyclerView);
            // Row 0 must have a holder as well as the right count, so the layout has run before
            // the list is returned.
            if (list != null && list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null) {
                return list;
            }
            sleep();
        }
        throw new AssertionError("page " + page + " did not show " + count + " rows");
    }

    // The row at a position, scrolled into view
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The looper is idled so the layout creates the holder. findViewHolderForAdapterPosition
        // returns null if the position is still not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.findViewHolderForAdapterPosition(position);
    }

    private static List<Integer> viewTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    private static TextView titleView(RecyclerView list, int position) {
        return row(list, position).itemView.findViewById(R.id.title);
    }

    private static String title(RecyclerView list, int position) {
        return titleView(list, position).getText().toString();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    private static int iconOf(TabLayout.Tab tab) {
        return shadowOf(tab.getIcon()).getCreatedFromResId();
    }

    /**
     * A NewsItem stamped age milliseconds before now, so a larger age sorts further down.
     */
    private static NewsItem news(String title, String source, String link, long age) {
        return new NewsItem(title, source, link, "", System.currentTimeMillis() - age, "विवरण", "");
    }

    /**
     * A bare NewsTable with only source, title and text fields set, enough for
     * DatabaseUtils.getNewsItem to choose a row class.
     */
    private static NewsTable table(String source, String title) {
        NewsTable table = new NewsTable();
        table.source = source;
        table.title = title;
        table.link = "https://a.example/";
        table.description = "";
        table.imgSrc = "";
        return table;
    }

    // Saved as the feed download saves them, off the main thread
    private static void save(int section, NewsItem... items) {
        // Checked exceptions from the background save become AssertionError, so the tests need not
        // declare them.
        try {
            inBackground(() -> {
                DatabaseUtils.saveNews(context(), Arrays.asList(items), section);
                return null;
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs one Callable on a new single-thread executor and waits for its result. An exception
     * thrown inside reaches the caller wrapped in ExecutionException.
     */
    private static <T> T inBackground(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }

    /**
     * An interruption fails the test instead of cutting the wait short unnoticed.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
