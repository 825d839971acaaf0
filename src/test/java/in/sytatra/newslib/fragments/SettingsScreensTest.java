/*
 * Drives MainActivity's settings screen and what it opens, plus the theme, YouTube and
 * notification-details fragments shown directly. It checks the intents started, the dialogs and
 * destinations shown, the preferences written and the night mode applied. Each test starts with
 * setUp, which creates Picasso's provider, clears the view-model factory and the database
 * singleton, and builds a new activity through restart; tearDown destroys it and closes the
 * database. The screen is 800dp tall because click searches only the preference list's laid-out
 * rows. waitFor polls with real sleeps while advancing the main looper's clock, since the database
 * and image loading answer on other threads.
 */
package in.sytatra.newslib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import in.sytatra.newslib.MainActivity;
import in.sytatra.newslib.R;
import in.sytatra.newslib.database.NewsItemsDatabase;
import in.sytatra.newslib.database.NewsTable;
import in.sytatra.util.dialogs.FeedbackDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The other version's settings, news sources, theme, YouTube and notification-details screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by restart and destroyed in tearDown.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Reassigned by restart and by pickTheme, since picking a theme recreates the activity and the
     * old reference would point at the replaced one.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Creates Picasso's content provider for this test, so Picasso can be used when the
        // notification details load their photo.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The view models' factory is a static one that keeps the first test's Application
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        NewsItemsDatabase.INSTANCE = null; // a new database in this test's files
        restart();
    }

    @After
    public void tearDown() {
        // Destroyed, so that a theme change in a later test does not recreate it
        controller.pause().stop().destroy();
        // Closes this test's database; setUp drops the singleton, so the next test opens a new
        // one.
        NewsItemsDatabase.getInstance(app).close();
    }

    /**
     * Takes any current activity down through pause, stop and destroy, then builds a new one with
     * an explicit intent. A test can therefore store data first and have the new activity read it.
     */
    private void restart() {
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void settingsItemsRateShareOpenDialogsAndSources() {
        PreferenceFragmentCompat settings = openSettings();
        click(settings, R.string.rate_app);
        // Rate starts an intent with a market URI for the app's package.
        assertEquals("market://details?id=in.sytatra.hindinews2", started().getDataString());
        click(settings, R.string.share_app);
        assertEquals(Intent.ACTION_SEND, started().getAction());
        click(settings, R.string.action_feedback);
        assertTrue(tagged("feedback") instanceof FeedbackDialog);
        click(settings, R.string.pref_title_theme);
        assertTrue(tagged("pickthemedialog") instanceof PickThemeDialog);

        click(settings, R.string.privacy_policy);
        assertEquals(R.id.privacyPolicyDialog, nav().getCurrentDestination().getId());
        AlertDialog policy = (AlertDialog) ((DialogFragment) shown()).getDialog();
        // Its positive button only closes the dialog: the activity keeps running and settings
        // becomes the destination again.
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(policy.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(R.id.settingsFragment, nav().getCurrentDestination().getId());

        click(settings, R.string.pref_title_sources);
        assertTrue(shown() instanceof NewsSourcesFragment);
    }

    /**
     * The sources screen builds one switch per distinct source name among the stored rows, each on
     * by default, and stores a switch's state under its source's name. Recreating the fragment's
     * view does not add the switches twice.
     */
    @Test
    public void newsSourcesShowOneSwitchPerStoredSourceStoredUnderItsName() throws Exception {
        // Three rows with two distinct sources, one of them repeated, so two switches are
        // expected.
        store("BBC", "Aaj Tak", "BBC");
        click(openSettings(), R.string.pref_title_sources);
        PreferenceScreen screen = ((PreferenceFragmentCompat) shown()).getPreferenceScreen();
        waitFor(() -> screen.getPreferenceCount() == 2);
        for (int i = 0; i < 2; i++) {
            SwitchPreferenceCompat source = (SwitchPreferenceCompat) screen.getPreference(i);
            // The source stored once is listed before the repeated one, even though the repeated
            // one was stored first.
            assertEquals(i == 0 ? "Aaj Tak" : "BBC", source.getTitle());
            assertTrue(source.isChecked());
        }
        click((PreferenceFragmentCompat) shown(), "BBC");
        // Turning the switch off writes false under the source name; reading with a default of
        // true shows the value was written.
        assertFalse(prefs().getBoolean("BBC", true));
        // Its view made again, the fragment kept (as under a screen above it): no switch twice
        Fragment sources = shown();
        // Detaching and attaching rebuilds the fragment's view while keeping the fragment itself.
        sources.getParentFragmentManager().beginTransaction().detach(sources).commitNow();
        sources.getParentFragmentManager().beginTransaction().attach(sources).commitNow();
        // The screen object from before still has two switches, so the rebuilt view did not add
        // them again.
        assertEquals(2, screen.getPreferenceCount());
    }

    /**
     * The font-size seek bar stores an offset and resizes the news titles at once. The theme
     * button opens a picker whose first item gives light and second gives dark, and the choice
     * shows in the configuration's night mode.
     */
    @Test
    public void themeSeekBarStoresFontSizeResizesNewsAndButtonPicksLightOrDark() throws Exception {
        // One category and one stored row, then a new activity, so there is a news title on screen
        // to measure.
        prefs().edit().putString("categories", "देश").commit();
        store("BBC");
        restart();
        waitFor(() -> activity.findViewById(R.id.title) != null);
        assertEquals(18, ((TextView) activity.findViewById(R.id.title)).getTextSize(), 0);
        new ThemeFragment().show(activity.getSupportFragmentManager(), "theme");
        SeekBar seekBar = themeDialog().findViewById(R.id.seekBar);
        assertEquals(8, seekBar.getProgress());
        // Moving from progress 8 to 12 stores 4 and grows the title from 18 to 22, four up in
        // each.
        seekBar.setProgress(12);
        idle();
        assertEquals(4, prefs().getInt("rlfontsize2", 0));
        assertEquals(22, ((TextView) activity.findViewById(R.id.title)).getTextSize(), 0);

        pickTheme(1);
        assertEquals("dark", prefs().getString("theme", null));
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode());
        pickTheme(0);
        assertEquals("light", prefs().getString("theme", null));
        assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode());
    }

    /**
     * The YouTube fragment shows its title argument. Its buttons open a channel address built from
     * the channel id and the site given as url, and the channel button starts nothing when the id
     * is blank.
     */
    @Test
    public void youtubeShowsTitleAndOpensChannelAndSiteButNoBlankChannel() {
        View view = showYoutube("UC123");
        assertEquals("Live news", ((TextView) view.findViewById(R.id.nameTxt)).getText().toString());
        view.findViewById(R.id.youtubeChannelBtn).performClick();
        assertEquals("https://www.youtube.com/channel/UC123", started().getDataString());
        view.findViewById(R.id.newsSiteBtn).performClick();
        assertEquals("https://news.example/", started().getDataString());

        // A channel id of a single space counts as blank, so the button starts no activity.
        showYoutube(" ").findViewById(R.id.youtubeChannelBtn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Notification details show the title and detail arguments and the photo. Read more is shown
     * only when a url is given; its link closes the dialog and opens that url in the article
     * screen.
     */
    @Test
    public void notificationDetailsShowArgumentsAndReadMoreOnlyWithUrlOpensArticle() throws Exception {
        View view = showDetails("https://news.example/story");
        assertEquals("Title", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Detail", ((TextView) view.findViewById(R.id.detail)).getText().toString());
        waitFor(() -> ((ImageView) view.findViewById(R.id.photo)).getDrawable() != null);
        TextView readMore = view.findViewById(R.id.read_more);
        assertEquals(View.VISIBLE, readMore.getVisibility());
        Spanned link = (Spanned) readMore.getText();
        // Invokes the first clickable span of the read-more text, as a tap on the link would.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(readMore);
        idle();
        assertNull(tagged("details"));
        assertEquals(R.id.newsArticleFragment, nav().getCurrentDestination().getId());
        assertEquals("https://news.example/story", nav().getCurrentBackStackEntry().getArguments().getString("url"));

        assertEquals(View.GONE, showDetails(null).findViewById(R.id.read_more).getVisibility());
    }

    /**
     * Selects the bottom navigation item whose id is also the settings destination id, and returns
     * the shown SettingsFragment.
     */
    private PreferenceFragmentCompat openSettings() {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.settingsFragment);
        idle();
        assertTrue(shown() instanceof SettingsFragment);
        return (PreferenceFragmentCompat) shown();
    }

    private void click(PreferenceFragmentCompat fragment, int title) {
        click(fragment, app.getString(title));
    }

    /** Taps the on-screen row whose title is {@code title}. */
    private static void click(PreferenceFragmentCompat fragment, String title) {
        View found = null;
        // Searches only the list's laid-out rows and keeps the last one whose title matches, so
        // rows out of view are not found.
        for (int i = 0; i < fragment.getListView().getChildCount(); i++) {
            View row = fragment.getListView().getChildAt(i);
            TextView text = row.findViewById(android.R.id.title);
            if (text != null && title.contentEquals(text.getText())) found = row;
        }
        assertNotNull(title, found);
        assertTrue(found.performClick());
        idle();
    }

    private View themeDialog() {
        idle();
        return ((DialogFragment) tagged("theme")).getDialog().findViewById(R.id.seekBar).getRootView();
    }

    /** Picks a theme through the theme button; the activity is recreated in it. */
    private void pickTheme(int which) {
        themeDialog().findViewById(R.id.themeBtn).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ((DialogFragment) tagged("pickthemedialog")).getDialog();
        // Clicks the list item at which: 0 for light, 1 for dark in the test above.
        shadowOf(picker.getListView()).performItemClick(which);
        idle();
        assertFalse(picker.isShowing());
        // Read again from the controller, so later checks see the recreated activity.
        activity = controller.get();
    }

    private int nightMode() {
        // Keeps only the night bits of uiMode, giving UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
        return activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Adds the fragment straight into the activity's content view, outside navigation; commitNow
     * makes its view exist before requireView.
     */
    private View showYoutube(String channelId) {
        Bundle args = new Bundle();
        args.putString("title", "Live news");
        args.putString("videoId", "abc");
        args.putString("youtubeChannelId", channelId);
        args.putString("url", "https://news.example/");
        YoutubeFragment fragment = new YoutubeFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    /**
     * Shows the dialog with a fixed title, a detail and a photo from the app's own drawable
     * resources, so no network is needed; url may be null.
     */
    private View showDetails(String url) {
        Bundle args = new Bundle();
        args.putString("message_title", "Title");
        args.putString("msg_detail", "Detail");
        args.putString("photo_url", "android.resource://in.sytatra.hindinews2/drawable/ic_stat_hindi_news_status_bar_icon");
        args.putString("url", url);
        NotificationDetailsDialog dialog = new NotificationDetailsDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "details");
        idle();
        return dialog.getDialog().findViewById(R.id.title).getRootView();
    }

    /**
     * The rows differ only in source and in a link numbered by position (0, 1, 2 and so on), and
     * all share one category.
     */
    private void store(String... sources) throws Exception {
        List<NewsTable> rows = new ArrayList<>();
        for (String source : sources) {
            NewsTable row = new NewsTable();
            row.source = source;
            row.category = "देश";
            row.link = "https://news.example/" + rows.size();
            rows.add(row);
        }
        // The insert runs on another thread because Room rejects main-thread database work by
        // default; get waits for it and rethrows any failure.
        Executors.newSingleThreadExecutor()
                .submit(() -> NewsItemsDatabase.getInstance(app).newsDao().insert(rows)).get();
    }

    private Fragment tagged(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /**
     * The last fragment in the nav host's child manager, the one added most recently. This finds a
     * dialog destination such as the privacy policy as well as a screen.
     */
    private Fragment shown() {
        List<Fragment> shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each round sleeps 20 ms for the other threads, then advances the main looper clock
            // by 100 ms, running any delayed tasks that fall due.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
