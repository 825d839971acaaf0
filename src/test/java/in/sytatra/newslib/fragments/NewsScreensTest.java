/*
 * Drives MainActivity under Robolectric over three stored news rows and checks what its screens
 * show and where a tap leads: category tabs and pages, live news with ad rows, the newspapers
 * list, the article web view, search and the tag list. Before each test, storeNews clears the
 * database singleton and the view-model factory, stores the category order and inserts the rows.
 * start builds the activity and keeps its controller in started, so that notSyncing can reset the
 * shared sync flag and destroy it. Screens are reached through the bottom navigation or the
 * NavController, and assertRows polls the main looper because Room answers on its own threads.
 * assertArticle checks every tap that opens an article: the destination, its url argument and the
 * URL the WebView last loaded.
 */
package in.sytatra.newslib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import in.sytatra.newslib.MainActivity;
import in.sytatra.newslib.R;
import in.sytatra.newslib.database.NewsItemsDatabase;
import in.sytatra.newslib.database.NewsTable;
import in.sytatra.newslib.feeds.PostAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The other version's news screens, reached from MainActivity, on news stored in its database. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Static because the static helper start records the activity here; each test calls start
     * once, and notSyncing destroys what it set.
     */
    private static ActivityController<MainActivity> started;

    @Before
    public void storeNews() throws Exception {
        NewsItemsDatabase.INSTANCE = null; // a new database in this test's files
        // lifecycle keeps the first test's Application in a static factory: view models get this test's
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Stored category order; the tabs are expected in exactly this order, so the first page
        // holds the first category's rows.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("categories", "देश,खेल").commit();
        // The rows are inserted off the main thread because Room rejects database work there by
        // default, and join waits until all three are stored before the activity queries them.
        // Their ages of three, two and one hour give the newest-first order the lists are checked
        // in, and the third row has no tag, so search can reach it only through its title.
        Thread insert = new Thread(() -> NewsItemsDatabase.getInstance(context).newsDao().insert(Arrays.asList(
                news("खेल", "क्रिकेट मैच आज", "https://a.example/1", "क्रिकेट", 3),
                news("देश", "संसद सत्र शुरू", "https://a.example/2", "संसद", 2),
                news("देश", "कोहरे से ट्रेनें देर", "https://a.example/3", null, 1))));
        insert.start();
        insert.join();
    }

    @After
    public void notSyncing() {
        // PostAdapter.INSTANCE is shared by every test in the class, so a test that left the flag
        // true would start the next one with the loading bar shown.
        PostAdapter.INSTANCE.isSyncing().setValue(false);
        // A shown activity would go on observing the shared sync state in later tests
        started.destroy();
    }

    /**
     * Tabs follow the stored category order, both at start and once a sync ends. The progress bar
     * tracks the sync flag. The other-language item shows a fragment while the package in
     * other_language_app_pkg_name is absent, and launches that package once it is installed.
     */
    @Test
    public void categoriesTabsInStoredOrderPagesLoadingAndOtherLanguage() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("देश खेल", tabTexts(tabs));
        // The first category has the rows stored two hours and one hour ago; the newer one is
        // listed first.
        assertRows(activity, "[कोहरे से ट्रेनें देर, संसद सत्र शुरू]");

        ProgressBar loading = activity.findViewById(R.id.progressBar);
        // There is no idle before the check, so the bar must change as soon as the flag is set.
        PostAdapter.INSTANCE.isSyncing().setValue(true);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A sync stores the order; the tabs follow it when the sync ends
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("categories", "खेल,देश").commit();
        PostAdapter.INSTANCE.isSyncing().setValue(false);
        idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("खेल देश", tabTexts(tabs));
        // The first page now belongs to the other category, whose single row is the one stored
        // three hours ago.
        assertRows(activity, "[क्रिकेट मैच आज]");

        String pkg = context.getString(R.string.other_language_app_pkg_name);
        // No such package is installed yet, so the click opens OtherLanguageLibFragment under the
        // tag othrlnggfrgmnt, in the shown screen's child fragment manager.
        shadowOf(activity).clickMenuItem(R.id.action_other_language);
        idle();
        assertTrue(shown(activity).getChildFragmentManager().findFragmentByTag("othrlnggfrgmnt") instanceof OtherLanguageLibFragment);

        // Installs the package and registers a launcher activity for a MAIN/LAUNCHER intent
        // limited to it, so the package manager can now resolve a launch target.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        shadowOf(activity).clickMenuItem(R.id.action_other_language);
        // With the package present, the same item starts an activity in that package instead of
        // showing the fragment.
        assertEquals(pkg, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Live news lists each category as a header, then its rows newest first, then an ad row that
     * stays empty until native ads arrive. A tap on a row opens its link in the article screen
     * unchanged.
     */
    @Test
    public void liveNewsSectionsArticlesAdsAndTapOpensArticle() {
        MainActivity activity = go(start(), R.id.liveNewsFragment);
        // The empty entry is the ad row, which shows no text before ads load. The string has no
        // closing bracket because assertRows matches a prefix, so rows after the second header go
        // unchecked.
        assertRows(activity, "[देश, कोहरे से ट्रेनें देर, संसद सत्र शुरू, , खेल");
        // Two FakeAds are given; only the first is checked, and it fills the ad row after the
        // first category.
        activity.getViewModel().onNativeAdsLoaded(Arrays.asList(new FakeAd("पहला विज्ञापन"), new FakeAd("दूसरा")));
        idle();
        assertRows(activity, "[देश, कोहरे से ट्रेनें देर, संसद सत्र शुरू, पहला विज्ञापन");

        // Position 0 is the category header, so 1 is the newest row, the one stored one hour ago.
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Here the row's link is loaded as it is; the newspapers, search and tag screens load
        // theirs behind a fixed prefix.
        assertArticle(activity, "https://a.example/3", "https://a.example/3");
    }

    /**
     * The newspapers screen lists fixed site names under a heading, apart from the stored rows. A
     * tap on a site loads its address behind the same prefix that search and tag use.
     */
    @Test
    public void newspapersListTheNewsSitesAndTapOpensTheSite() {
        MainActivity activity = go(start(), R.id.newspapersFragment);
        assertRows(activity, "[समाचार पत्र, दैनिक जागरण, Live हिन्दुस्तान, दैनिक भास्कर,");
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertArticle(activity, "http://www.jagran.com", "https://googleweblight.com/i?u=http://www.jagran.com");
    }

    /**
     * The article screen shows load progress, puts the page title in the toolbar and offers
     * refresh and share. On back, it first walks the WebView's history before returning to live
     * news.
     */
    @Test
    public void articleProgressTitleRefreshShareAndBackThroughHistory() {
        MainActivity activity = go(start(), R.id.liveNewsFragment);
        MaterialToolbar toolbar = activity.findViewById(R.id.mainToolbar);
        assertEquals("लाइव", toolbar.getTitle().toString());
        assertRows(activity, "[देश, कोहरे से ट्रेनें देर");
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        ProgressBar progress = activity.findViewById(R.id.progressBar);
        page.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // The URL passed here, not the row's link, is the one the share text later carries.
        page.getWebViewClient().onPageFinished(webView, "http://www.jagran.com/");
        assertEquals(View.GONE, progress.getVisibility());
        page.getWebChromeClient().onReceivedTitle(webView, "जागरण");
        assertTrue(toolbar.isShown());
        assertEquals("जागरण", toolbar.getTitle().toString());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_refresh));
        assertNotNull(toolbar.getMenu().findItem(R.id.action_share));

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Refresh reaches the WebView as exactly one reload.
        assertEquals(1, page.getReloadInvocations());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share text starts with the page title, an empty line and the URL given to
        // onPageFinished; only that start is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("जागरण\n\nhttp://www.jagran.com/"));

        // Two history entries make canGoBack true, so the first back press goes back in the page
        // and the article stays the destination.
        page.pushEntryToHistory("http://www.jagran.com/");
        page.pushEntryToHistory("http://www.jagran.com/next");
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(R.id.newsArticleFragment, destination(activity));
        // Presses back until the shadow's history is used up, so that the following press is no
        // longer taken by the WebView.
        while (webView.canGoBack()) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
        // With no page history left, back leaves the article for the screen it was opened from.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.liveNewsFragment, destination(activity));
    }

    /**
     * A single letter keeps the suggestion chips shown and the results hidden. Tapping a chip, or
     * typing a longer query, hides the chips and lists a row repeating the query, then the
     * matches. The first back press clears the query and the second leaves search.
     */
    @Test
    public void searchChipsTwoLettersSearchTapOpensBackClearsFirstOneLetterNoSearch() {
        MainActivity activity = go(start(), R.id.searchFragment);
        ChipGroup chips = activity.findViewById(R.id.chipGroup);
        // Two of the stored rows carry a tag and the third has none, so two chips are awaited;
        // they arrive once the database answers.
        waitFor(() -> chips.getChildCount() == 2, () -> "chips");
        EditText field = ((com.google.android.material.textfield.TextInputLayout)
                activity.findViewById(R.id.searchTextField)).getEditText();

        field.setText("स");
        idle();
        assertEquals(View.VISIBLE, chips.getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());

        // The chip is found by its text, since chip order is not checked.
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (((TextView) chips.getChildAt(i)).getText().toString().equals("संसद")) {
                chips.getChildAt(i).performClick();
            }
        }
        assertEquals("संसद", field.getText().toString());
        assertEquals(View.GONE, chips.getVisibility());
        // The first row repeats the query, followed by the matching stored row.
        assertRows(activity, "[संसद, संसद सत्र शुरू]");
        field.setText("ट्रेन");
        // This word occurs only in the title of the untagged row, so search matches titles as well
        // as tags.
        assertRows(activity, "[ट्रेन, कोहरे से ट्रेनें देर]");

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals("", field.getText().toString());
        assertEquals(R.id.searchFragment, destination(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.newsFeedFragment, destination(activity));

        // Search is shown again, so its field is looked up afresh instead of reusing the earlier
        // reference.
        go(activity, R.id.searchFragment);
        field = ((com.google.android.material.textfield.TextInputLayout)
                activity.findViewById(R.id.searchTextField)).getEditText();
        field.setText("क्रिकेट");
        assertRows(activity, "[क्रिकेट, क्रिकेट मैच आज]");
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The url argument is the row's link, while the WebView loads it behind the prefix.
        assertArticle(activity, "https://a.example/1", "https://googleweblight.com/i?u=https://a.example/1");
    }

    /**
     * A tag screen opened with a tag argument lists the stored rows carrying that tag, with no
     * header row. A tap opens the row's link behind the prefix.
     */
    @Test
    public void tagListsItsStoredNewsAndTapOpensThroughRunAction() {
        MainActivity activity = start();
        Bundle args = new Bundle();
        args.putString("tag", "क्रिकेट");
        navController(activity).navigate(R.id.tagFragment, args);
        idle();
        // Only the first stored row carries this tag.
        assertRows(activity, "[क्रिकेट मैच आज]");
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertArticle(activity, "https://a.example/1", "https://googleweblight.com/i?u=https://a.example/1");
    }

    /**
     * Builds an unsaved row dated hoursAgo before now; for 3, the date is now minus 10,800,000 ms.
     * The L suffix makes the product a long.
     */
    private static NewsTable news(String category, String title, String link, String tag, int hoursAgo) {
        NewsTable row = new NewsTable();
        row.category = category;
        row.title = title;
        row.link = link;
        row.tag = tag;
        row.date = System.currentTimeMillis() - hoursAgo * 3_600_000L;
        return row;
    }

    /**
     * setup takes the activity through create, start, resume and visible, and idle then runs the
     * work those steps posted. The controller is kept in started for notSyncing.
     */
    private static MainActivity start() {
        started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = started.get();
        idle();
        return activity;
    }

    /**
     * Selects the bottom navigation item whose id equals the destination id, as the menu items
     * share ids with the navigation destinations, then lets the navigation run.
     */
    private static MainActivity go(MainActivity activity, int destination) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(destination);
        idle();
        return activity;
    }

    private static void assertArticle(MainActivity activity, String url, String loaded) {
        // Checks where a tap ended: the article destination, the url argument it was given, and
        // the URL the WebView last loaded, which may differ from that argument.
        assertEquals(R.id.newsArticleFragment, destination(activity));
        assertEquals(url, navController(activity).getCurrentBackStackEntry().getArguments().getString("url"));
        assertEquals(loaded, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static NavController navController(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    private static int destination(MainActivity activity) {
        return navController(activity).getCurrentDestination().getId();
    }

    /**
     * The primary navigation fragment of the nav host's child manager, which is the fragment of
     * the current destination.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The shown list of rows: the current page's on the categories screen. */
    private static RecyclerView list(MainActivity activity) {
        // On a screen with a ViewPager2, its first child is the internal RecyclerView holding the
        // pages. The view holder at the current item gives the visible page, and that page's own
        // list is returned.
        View root = shown(activity).getView();
        ViewPager2 pager = root.findViewById(R.id.viewPager);
        if (pager != null) {
            RecyclerView pages = (RecyclerView) pager.getChildAt(0);
            root = pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        }
        return root.findViewById(R.id.recyclerView);
    }

    /** Each row's first text (headline of an ad row, empty while it has no ad), once the database has answered. */
    private static void assertRows(MainActivity activity, String expected) {
        // Filled again on each poll, so the failure message shows what the last poll saw.
        List<String> titles = new ArrayList<>();
        waitFor(() -> {
            titles.clear();
            RecyclerView list = list(activity);
            // The list may still be null before the screen has inflated it; the poll then counts
            // as unmatched.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                titles.add(firstText(list.getChildAt(i)));
            }
            // This is a prefix match, so expected may leave out the closing bracket and later
            // rows: "[a, b" matches the list [a, b, c].
            return titles.toString().startsWith(expected);
        }, titles::toString);
    }

    /**
     * Depth-first search for the first non-empty text that is shown. A hidden TextView counts as
     * empty, so a row whose text views are all hidden yields the empty string.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText().toString() : "";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }

    /**
     * Joins the tab texts with single spaces, for example two tabs give both names with one space
     * between them.
     */
    private static String tabTexts(TabLayout tabs) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.append(i > 0 ? " " : "").append(tabs.getTabAt(i).getText());
        }
        return texts.toString();
    }

    /** Room answers on its own threads: run the main looper until the screen shows the answer. */
    private static void waitFor(java.util.function.BooleanSupplier shown, java.util.function.Supplier<String> what) {
        // At most 200 rounds of idle, a 10 ms sleep and idle again, about two seconds in all. The
        // first idle runs queued work, the sleep gives Room's threads time to answer, and the
        // second idle delivers what they posted.
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(what.get(), shown.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A loaded native ad: play-services-ads loads none here. */
    public static class FakeAd extends UnifiedNativeAd {
        /**
         * The only value this ad carries; the other methods return null or false, or do nothing.
         */
        private final String headline;
        public FakeAd(String headline) { this.headline = headline; }
        @Override public String getHeadline() { return headline; }
        @Override public List<com.google.android.gms.ads.formats.NativeAd.Image> getImages() { return null; }
        @Override public String getBody() { return null; }
        @Override public com.google.android.gms.ads.formats.NativeAd.Image getIcon() { return null; }
        @Override public String getCallToAction() { return null; }
        @Override public String getAdvertiser() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public String getStore() { return null; }
        @Override public String getPrice() { return null; }
        @Override public com.google.android.gms.ads.VideoController getVideoController() { return null; }
        @Override public com.google.android.gms.ads.formats.NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
        @Override public String getMediationAdapterClassName() { return null; }
        @Override public boolean isCustomMuteThisAdEnabled() { return false; }
        @Override public List<com.google.android.gms.ads.MuteThisAdReason> getMuteThisAdReasons() { return null; }
        @Override public void muteThisAd(com.google.android.gms.ads.MuteThisAdReason r) { }
        @Override public void setMuteThisAdListener(com.google.android.gms.ads.MuteThisAdListener l) { }
        @Override public Bundle getExtras() { return null; }
        @Override public void destroy() { }
        @Override public void setUnconfirmedClickListener(UnconfirmedClickListener l) { }
        @Override public void cancelUnconfirmedClick() { }
        @Override public void enableCustomClickGesture() { }
        @Override public boolean isCustomClickGestureEnabled() { return false; }
        @Override public void recordCustomClickGesture() { }
        @Override public void performClick(Bundle b) { }
        @Override public boolean recordImpression(Bundle b) { return false; }
        @Override public void reportTouchEvent(Bundle b) { }
        @Override public com.google.android.gms.ads.MediaContent getMediaContent() { return null; }
        @Override protected Object zzjo() { return com.google.android.gms.dynamic.ObjectWrapper.wrap(this); }
        @Override public Object zzjt() { return null; }
        @Override public com.google.android.gms.ads.ResponseInfo getResponseInfo() { return null; }
        @Override public void setOnPaidEventListener(com.google.android.gms.ads.OnPaidEventListener l) { }
    }
}
