/*
 * Drives the main screen's toolbar menu and the nudge rows at the top of the first feed tab under
 * Robolectric, and checks the intents each action starts, the dialogs it shows and the preferences
 * it writes. Every test builds Main2Activity through start(), then acts through menu(), the dialog
 * lookup and the span helpers. The main looper is idled after each step, so posted work and
 * fragment transactions finish before any assertion. The nudge tests first seed the start count,
 * the distinct-day count and one stored item through startConditionsMet(). Which nudge row appears
 * then follows the refusal timestamps that earlier clicks leave in the same default preferences.
 */
package in.sytatra.hindinews2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import in.sytatra.hindinews2.database.NewsItemsDatabase;
import in.sytatra.hindinews2.database.NewsTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {

    /**
     * Package name used to build the launcher intent and inside the expected store addresses.
     */
    private static final String PKG = "in.sytatra.hindinews2";
    private Application app;
    /**
     * These are the default preferences of the application the activity runs in, so values seeded
     * here are what the app reads and values its clicks write are visible here.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Registers Picasso's provider before any activity is built, as Android would for the
        // manifest's providers, so image loading has its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Builds Main2Activity from the launcher intent a device would use and runs it through create,
     * start and resume before idling. Calling it a second time in one test gives a new activity
     * over the same preferences and database.
     */
    private Main2Activity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(PKG);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, launch).setup().get();
        idle();
        return activity;
    }

    /**
     * Advances the main looper by two seconds of fake time, so delayed posts run as well as
     * immediate ones.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Taps a toolbar item by id; performIdentifierAction returns false when no item with that id
     * handled the call, which fails the assertion.
     */
    private static void menu(Main2Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    @Test
    public void shareMenuSendsShareText() {
        Main2Activity activity = start();
        menu(activity, R.id.action_share);
        // getNextStartedActivity removes the recorded intent from the queue, so the second share
        // below is judged by its toast alone.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        String appName = app.getString(R.string.app_name);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(appName, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(in.sytatra.util.R.string.shareText, appName,
                "https://play.google.com/store/apps/details?id=" + PKG), sent.getStringExtra(Intent.EXTRA_TEXT));

        // With no app to share to, the call catches the error and says so.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, an intent nothing resolves throws ActivityNotFoundException,
        // which the share action turns into this toast.
        menu(activity, R.id.action_share);
        assertEquals("No app found to share content!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsMenuOpensDeveloperSearch() {
        Main2Activity activity = start();
        // Robolectric by default records an intent nothing resolves and throws nothing.
        menu(activity, R.id.action_more_apps);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The search query is the developer_name resource after the pub: prefix.
        assertEquals("market://search?q=pub:" + app.getString(R.string.developer_name), sent.getDataString());

        // As on a device without a store app: the error reaches the menu click, as written.
        shadowOf(app).checkActivities(true);
        // Called directly rather than through menu(), because the exception leaves
        // performIdentifierAction and menu()'s assertTrue would never run.
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertThrows(ActivityNotFoundException.class,
                () -> toolbar.getMenu().performIdentifierAction(R.id.action_more_apps, 0));
    }

    @Test
    public void feedbackMenuShowsDialogWhoseAddressOpensEmail() throws Exception {
        Main2Activity activity = start();
        menu(activity, R.id.action_feedback);
        // Looked up by fragment tag; shownDialog also asserts the dialog is showing.
        DialogFragment dialog = shownDialog(activity, "dialog_help");
        TextView email = dialog.getDialog().findViewById(in.sytatra.util.R.id.email);
        // The address sits in the same TextView as the help title and feedback text, after a blank
        // line.
        assertEquals(app.getString(in.sytatra.util.R.string.help_title)
                + app.getString(in.sytatra.util.R.string.feedback_text) + "\n\nsupport@mail.example",
                email.getText().toString());
        ClickableSpan address = links(email)[0];

        // No email app: nothing starts.
        address.onClick(email);
        // Robolectric would record even an intent nothing resolves, so an empty queue means the
        // click checked for a handler before starting anything.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers a mail activity that accepts ACTION_SEND in the default category with any MIME
        // type, which gives the address click something to resolve against.
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        address.onClick(email);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertArrayEquals(new String[] {"support@mail.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutMenuShowsBodyAndLinksAndPrivacyPolicyKeepsMainScreen() throws Exception {
        Main2Activity activity = start();
        menu(activity, R.id.action_about);
        DialogFragment about = shownDialog(activity, "dialog_about");
        // The body is the first TextView with spanned text found in the dialog's window.
        TextView body = linkText(about.getDialog().getWindow().getDecorView());
        String appName = app.getString(R.string.app_name);
        // The heading is the about_body HTML formatted with the app name and the version string
        // 1.0, reduced to plain text so that it compares with the TextView's text.
        String head = Html.fromHtml(app.getString(in.sytatra.util.R.string.about_body, appName, "1.0"),
                Html.FROM_HTML_MODE_LEGACY).toString();
        // The three link texts follow the heading, each after a blank line. The indices below rely
        // on the spans coming back as privacy policy, rate, then share.
        assertEquals(head + "\n\n" + app.getString(in.sytatra.util.R.string.privacy_policy)
                + "\n\n" + app.getString(in.sytatra.util.R.string.rate_app)
                + "\n\n" + app.getString(in.sytatra.util.R.string.share_app), body.getText().toString());
        ClickableSpan[] links = links(body);
        assertEquals(3, links.length);

        links[1].onClick(body);
        assertEquals("market://details?id=" + PKG, shadowOf(activity).getNextStartedActivity().getDataString());
        links[2].onClick(body);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());

        // The privacy link is clicked last because it opens a second dialog; idling commits its
        // fragment before the lookup by tag.
        links[0].onClick(body);
        idle();
        DialogFragment policy = shownDialog(activity, "privacy_policy");
        AlertDialog policyDialog = (AlertDialog) policy.getDialog();
        String policyText = linkText(policyDialog.getWindow().getDecorView()).getText().toString();
        // The assertion message is the policy text, so a failure prints what was shown.
        assertTrue(policyText, policyText.contains(app.getString(privacy.policy.common.R.string.developer_name))
                && policyText.contains(appName));
        // With the negative button hidden, OK is the only way out, and closing the policy must
        // leave Main2Activity running.
        assertEquals(View.GONE, policyDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        policyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(policyDialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareRowNoThenRatingRowYesOpensStore() throws Exception {
        // After seeding, the first row of section 0 is a nudge rather than news.
        startConditionsMet();
        RecyclerView list = section0(start());
        // Item view types are layout ids, so the type of position 0 tells which nudge is shown.
        assertEquals(R.layout.layout_nudge_for_sharing_app, list.getAdapter().getItemViewType(0));
        // Child 0 is the row for position 0, because section0 waited for layout and nothing has
        // scrolled.
        list.getChildAt(0).findViewById(R.id.no_btn).performClick();
        idle();
        assertTrue(list.getAdapter().getItemViewType(0) != R.layout.layout_nudge_for_sharing_app);
        // Any positive timestamp under ppshrrfsdddt passes.
        assertTrue(prefs.getLong("ppshrrfsdddt", 0) > 0);

        // Opened again soon after the refusal: the rating row comes instead.
        Main2Activity activity = start();
        list = section0(activity);
        assertEquals(R.layout.layout_nudge_for_ratings, list.getAdapter().getItemViewType(0));
        View row = list.getChildAt(0);
        // Yes on the first question only reveals the rating prompt inside the same row; nothing is
        // stored yet.
        row.findViewById(R.id.yes_btn).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ask_rating_conslayout).getVisibility());
        row.findViewById(R.id.rating_yes_btn).performClick();
        idle();
        assertTrue(list.getAdapter().getItemViewType(0) != R.layout.layout_nudge_for_ratings);
        // The rating answer stamps rtggvnndggndt, removes the row and opens the store details
        // page.
        assertTrue(prefs.getLong("rtggvnndggndt", 0) > 0);
        assertEquals("market://details?id=" + PKG, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingRowNoThenFeedbackNoRecordsDismissal() throws Exception {
        startConditionsMet();
        // A share refusal stamped at the current time makes the rating row come first, as on the
        // second start in the previous test.
        prefs.edit().putLong("ppshrrfsdddt", System.currentTimeMillis()).commit();
        RecyclerView list = section0(start());
        assertEquals(R.layout.layout_nudge_for_ratings, list.getAdapter().getItemViewType(0));
        View row = list.getChildAt(0);
        row.findViewById(R.id.no_btn).performClick();
        // No on the first question reveals the feedback prompt in the same row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.feedback_conslayout).getVisibility());
        row.findViewById(R.id.feedback_no_btn).performClick();
        idle();
        assertTrue(list.getAdapter().getItemViewType(0) != R.layout.layout_nudge_for_ratings);
        // Declining feedback counts one dismissal under rtngsfdbkdsmssmxcnt and stamps
        // lsydsmsspstpndt.
        assertEquals(1, prefs.getInt("rtngsfdbkdsmssmxcnt", 0));
        assertTrue(prefs.getLong("lsydsmsspstpndt", 0) > 0);
    }

    /** Start count and distinct days at RatingsFeedbackTracker's minimums, and one stored section-0 item. */
    private void startConditionsMet() throws Exception {
        // commit() writes synchronously, so the activity built next reads these values.
        prefs.edit().putInt("ppstrtcnt", 10).putInt("dstnctdyscnt", 3).commit();
        NewsTable news = new NewsTable();
        news.category = 0;
        news.title = "समाचार";
        news.link = "https://news.example/1";
        news.pubDate = System.currentTimeMillis();
        // Room refuses queries on the main thread.
        Thread insert = new Thread(() -> NewsItemsDatabase.getDatabase(app).newsItemsDao().insert(news));
        insert.start();
        // join makes the row exist before the tab's query runs.
        insert.join();
    }

    /** The list of the first feed tab, once its rows (filled off the main thread) are laid out. */
    private static RecyclerView section0(Main2Activity activity) throws InterruptedException {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Feed fragments are told apart by their newsectid argument, and 0 is the first tab.
            if (fragment instanceof NewsFeedFragment && fragment.requireArguments().getInt("newsectid") == 0) {
                RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
                // Polls at most 200 times at 25 ms, about five seconds: sleeping lets the
                // background load finish, and idling delivers it and lays out the rows. Two
                // children are awaited because the tests expect the nudge row above the stored
                // item.
                for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
                    Thread.sleep(25);
                    idle();
                }
                return list;
            }
        }
        throw new AssertionError("no section-0 tab");
    }

    private static DialogFragment shownDialog(Main2Activity activity, String tag) {
        // A tag with no fragment fails here with a NullPointerException rather than an assertion.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static ClickableSpan[] links(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // Collects every ClickableSpan across the whole text.
        return spanned.getSpans(0, spanned.length(), ClickableSpan.class);
    }

    /** The dialog's text with clickable spans. */
    private static TextView linkText(View view) {
        // Depth-first, in child order; returns the first TextView whose text is Spanned, or null
        // when none is found.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = linkText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
