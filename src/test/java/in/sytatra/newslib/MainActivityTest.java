/*
 * Drives MainActivity under Robolectric through its start screen, bottom navigation, article and
 * store intents, interstitial-gated actions, start-up rating and share prompts, and the back-press
 * quit dialog. Every activity comes from start. It records the controller so destroy can tear each
 * one down after the test, and drains the main looper so fragments and navigation have settled
 * before assertions read them. shown and assertArticle read the nav host's primary navigation
 * fragment to learn which screen is visible. LoadedInterstitial replaces InterstitialAd only in
 * the test that configures it, through static fields that test sets and reads.
 */
package in.sytatra.newslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import in.sytatra.core_module.QuitDialogWithNativeAd;
import in.sytatra.newslib.fragments.NewsArticleFragment;
import in.sytatra.newslib.fragments.NewsCategoriesFragment;
import in.sytatra.newslib.fragments.NewsScreensTest;

/** The other version's main screen, MainActivity, started directly. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each controller that start creates, in order, so a test that starts several activities still
     * has all of them destroyed.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void destroy() {
        // Their observers of static LiveData (PostAdapter.isSyncing) would outlive the test
        for (ActivityController<MainActivity> controller : started) {
            controller.destroy();
        }
    }

    @Test
    public void startShowsToolbarFiveItemsAndTheCategoriesScreen() {
        MainActivity activity = start(intent());
        assertTrue(activity.getSupportActionBar().isShowing());
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigationView);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            items.append(navigation.getMenu().getItem(i).getTitle()).append(' ');
        }
        // A space follows every title, so the expected string ends with one; the five titles
        // appear in menu order.
        assertEquals("समाचार लाइव अख़बार खोजें सेटिंग्स ", items.toString());
        assertEquals(R.id.newsFeedFragment, navigation.getSelectedItemId());
        assertTrue(shown(activity) instanceof NewsCategoriesFragment);
    }

    @Test
    public void bottomNavigationItemsOpenTheirScreensAndReselectReachesTheViewModel() {
        MainActivity activity = start(intent());
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigationView);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // The list ends on newsFeedFragment, so the selection after the loop picks the item
        // already selected and counts as a reselect, which the view model records.
        for (int id : new int[] {R.id.liveNewsFragment, R.id.newspapersFragment, R.id.searchFragment,
                R.id.settingsFragment, R.id.newsFeedFragment}) {
            navigation.setSelectedItemId(id);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(id, navController.getCurrentDestination().getId());
            // Comparing the destination's class name with the fragment actually shown also catches
            // an id that leads to the wrong fragment.
            assertEquals(((FragmentNavigator.Destination) navController.getCurrentDestination()).getClassName(),
                    shown(activity).getClass().getName());
        }
        navigation.setSelectedItemId(R.id.newsFeedFragment);
        assertEquals(R.id.newsFeedFragment, (int) activity.getViewModel().getReselectedItemId().getValue());
    }

    @Test
    public void pushOrUrlIntentOpensTheArticleAndMessageTypesOpenTheStore() {
        // The time taken before the start and the current time afterwards bracket the read time
        // the activity stores, since its exact value cannot be known.
        long before = System.currentTimeMillis();
        MainActivity activity = start(intent().putExtra("messagetype", "gen_not").putExtra("message_title", "Title")
                .putExtra("url", "https://news.example/push"));
        assertArticle(activity, "https://news.example/push");
        long read = app.getSharedPreferences("read_state", 0).getLong("0", 0);
        assertTrue(read >= before && read <= System.currentTimeMillis());

        // newIntent hands the second intent to the activity already running, so the url extra must
        // also be handled on a delivered intent, not only at creation.
        started.get(0).newIntent(intent().putExtra("urtoop", "https://news.example/url"));
        shadowOf(Looper.getMainLooper()).idle();
        assertArticle(activity, "https://news.example/url");

        // Both message types lead to the store instead of an article: update_app to this package's
        // store page, app_promotion to the link given in appUrl.
        activity = start(intent().putExtra("messageType", "update_app"));
        assertEquals("market://details?id=in.sytatra.hindinews2",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity = start(intent().putExtra("messageType", "app_promotion").putExtra("appUrl", "market://details?id=x.y"));
        assertEquals("market://details?id=x.y", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(shadows = LoadedInterstitial.class, instrumentedPackages = "com.google.android.gms.ads")
    public void runActionRunsAtOnceWithoutInterstitialAndAfterItClosesWithOne() {
        MainActivity activity = start(intent());
        AtomicInteger runs = new AtomicInteger();
        // runAction takes a Kotlin function, so the lambda returns Unit.INSTANCE.
        activity.runAction(() -> { runs.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        // With loaded still false, no ad is shown and the action runs at once.
        assertEquals(1, runs.get());

        // Once the shadow reports a loaded ad, runAction shows it and holds the action back; runs
        // stays at 1 until the ad's listener reports the close.
        LoadedInterstitial.loaded = true;
        activity.runAction(() -> { runs.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        assertEquals(1, LoadedInterstitial.shown);
        assertEquals(1, runs.get());
        // last is the InterstitialAd whose isLoaded was queried, so its listener is the one
        // MainActivity installed.
        LoadedInterstitial.last.getAdListener().onAdClosed();
        assertEquals(2, runs.get());
    }

    @Test
    public void ratingOrSharePromptAtStartWhenStoredCountersAllowNeitherAtFirstStart() {
        MainActivity activity = start(intent());
        // At the first start the stored counters are at their defaults, so neither the share sheet
        // fragment nor a review request appears.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sharebttmshtdlg"));
        assertNull(reviewRequest());

        // Enough starts and days, but three prompts dismissed: no rating, the share prompt
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("ppstrtcnt", 10).putInt("dstnctdyscnt", 3).putInt("rtngsfdbkdsmssmxcnt", 3).commit();
        activity = start(intent());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("sharebttmshtdlg"));
        assertNull(reviewRequest());

        // Setting the dismiss counter to 0 while keeping the start and day counts switches the
        // start-up prompt from share to rating.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("rtngsfdbkdsmssmxcnt", 0).commit();
        activity = start(intent());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sharebttmshtdlg"));
        // The Play in-app review is asked of the store app
        assertEquals("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE", reviewRequest().getAction());
    }

    @Test
    public void backOnCategoriesAsksToQuitNoKeepsYesFinishes() {
        MainActivity activity = start(intent());
        // Native ads are handed to the view model first; the banner's visibility is then checked
        // while the quit dialog is up and again after it closes.
        activity.getViewModel().onNativeAdsLoaded(Arrays.asList(new NewsScreensTest.FakeAd("विज्ञापन")));
        View banner = activity.findViewById(R.id.bannerAdContainer);
        AlertDialog dialog = backToQuitDialog(activity);
        // While the quit dialog shows, the banner is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(dialog.isShowing());
        // The negative button leaves the activity running on the categories screen; only the
        // positive button finishes it.
        assertFalse(activity.isFinishing());
        assertTrue(shown(activity) instanceof NewsCategoriesFragment);

        backToQuitDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog backToQuitDialog(MainActivity activity) {
        // Back goes through the dispatcher so registered callbacks handle it as on a device; on
        // the categories screen it opens the quit dialog.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments();
        // The quit dialog is expected as the last child fragment of the nav host; any other
        // fragment there makes the cast throw.
        AlertDialog dialog = (AlertDialog) ((QuitDialogWithNativeAd) shown.get(shown.size() - 1)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private Intent reviewRequest() {
        // Play core asks for the review on a thread of its own
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        // peek leaves the intent queued, so a later call returns the same request.
        return shadowOf(app).peekNextStartedService();
    }

    private static void assertArticle(MainActivity activity, String url) {
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.newsArticleFragment, navController.getCurrentDestination().getId());
        WebView page = ((NewsArticleFragment) shown(activity)).getWebView();
        // endsWith allows the article screen to load the URL behind a prefix of its own.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(url));
    }

    private static Fragment shown(MainActivity activity) {
        // The nav host's child manager holds the destination fragments; its primary navigation
        // fragment is the current one.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private Intent intent() {
        return new Intent(app, MainActivity.class);
    }

    private MainActivity start(Intent intent) {
        // setup carries the activity through create, start, resume and visible before it is
        // stored.
        started.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        MainActivity activity = started.get(started.size() - 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** play-services-ads loads no interstitial here: this one is loaded when the test says so. */
    @Implements(InterstitialAd.class)
    public static class LoadedInterstitial {
        /**
         * Set by the test; isLoaded reports it, and it starts false.
         */
        static boolean loaded;
        /**
         * Counts show calls, which never display anything here.
         */
        static int shown;
        static InterstitialAd last;
        /**
         * The InterstitialAd instance this shadow is attached to.
         */
        @RealObject InterstitialAd real;

        @Implementation
        protected boolean isLoaded() {
            // Recorded on every isLoaded, so the test can reach the ad listener after runAction.
            last = real;
            return loaded;
        }

        @Implementation
        protected void show() {
            shown++;
        }
    }
}
