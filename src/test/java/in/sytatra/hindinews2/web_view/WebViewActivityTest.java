/*
 * Drives WebViewActivity through Robolectric's ShadowWebView. The link given to openUrl is loaded
 * through a proxy URL that carries it percent-encoded as its u parameter. Page events from the
 * WebViewClient and WebChromeClient move the progress bar and set the page title, menu items
 * refresh and share, and back walks the history before finishing. Each test starts the activity
 * from the intent openUrl builds from a plain host activity; recreation keeps the history and the
 * original link.
 */
package in.sytatra.hindinews2.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import in.sytatra.hindinews2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String LINK = "https://a.example/news?id=1&p=2";
    /**
     * LINK percent-encoded (':' as %3A, '/' as %2F, '?' as %3F, '=' as %3D, '&' as %26), so its
     * own query cannot mix with the proxy's.
     */
    private static final String PROXIED = "https://googleweblight.com/i?u=https%3A%2F%2Fa.example%2Fnews%3Fid%3D1%26p%3D2";

    @Test
    public void loadsThroughTheProxyShowsProgressRefreshesSharesAndGoesBack() {
        ActivityController<WebViewActivity> controller = open("समाचार", LINK);
        WebViewActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        ProgressBar progress = activity.findViewById(R.id.progressBar);
        assertEquals(PROXIED, web.getLastLoadedUrl());
        assertEquals("समाचार", activity.getTitle().toString());

        // The page engine reports the load as it goes
        web.getWebViewClient().onPageStarted(webView, PROXIED, null);
        web.getWebChromeClient().onProgressChanged(webView, 40);
        // While loading, the bar is shown and follows the reported percentage; onPageFinished
        // hides it.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        web.getWebChromeClient().onReceivedTitle(webView, "पेज का शीर्षक");
        web.getWebViewClient().onPageFinished(webView, PROXIED);
        assertEquals(View.GONE, progress.getVisibility());
        // false lets the WebView follow the link itself, inside this activity.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://a.example/other"));

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Refresh reloads the current page rather than loading the link again.
        assertEquals(1, web.getReloadInvocations());

        // Shares the page's title and the link as given, not the proxied one
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("पेज का शीर्षक", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The title received from the page comes first, then the original link, each followed by a
        // blank line; what comes after is not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("पेज का शीर्षक\n\n" + LINK + "\n\n"));

        // Back walks the pages the user followed, then leaves
        web.pushEntryToHistory(PROXIED);
        web.pushEntryToHistory("https://a.example/other");
        // The first back goes to the previous entry and the activity stays open.
        activity.onBackPressed();
        assertEquals(PROXIED, webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With no earlier entry left, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    // A recreated page (e.g. on rotation) keeps its history instead of loading the link again, and shares the link
    @Test
    public void recreatedPageKeepsItsHistory() {
        ActivityController<WebViewActivity> controller = open("समाचार", LINK);
        ShadowWebView web = shadowOf((WebView) controller.get().findViewById(R.id.webView));
        web.pushEntryToHistory(PROXIED);
        web.pushEntryToHistory("https://a.example/other");

        // recreate destroys the activity and builds it again from saved state.
        controller.recreate();
        shadowOf(controller.get()).clickMenuItem(R.id.action_share);
        // Sharing after recreation still uses the original link, not the proxied one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(LINK));

        WebView webView = controller.get().findViewById(R.id.webView);
        assertEquals("https://a.example/other", webView.getUrl());
        controller.get().onBackPressed();
        assertEquals(PROXIED, webView.getUrl());
    }

    // Share before the page reports its title sends the screen's news title, or none; up goes to the main screen
    @Test
    public void shareBeforeThePageTitleAndUp() {
        for (String title : new String[] {"समाचार", null}) {
            WebViewActivity activity = open(title, LINK).get();
            shadowOf(activity).clickMenuItem(R.id.action_share);
            Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // With no page title yet, the news title from the intent leads the text, or an empty
            // string when it was null.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith((title == null ? "" : title) + "\n\n" + LINK));
        }
        WebViewActivity activity = open("समाचार", LINK).get();
        // Up is taken (Robolectric does not carry out Activity.navigateUpTo) towards the manifest's parent
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(in.sytatra.hindinews2.Main2Activity.class.getName(),
                activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    // Started with the intent WebViewActivity.openUrl makes, as the rows of the main screen do
    private static ActivityController<WebViewActivity> open(String title, String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openUrl only starts an activity, and the shadow captures that intent so WebViewActivity
        // can be built from it.
        WebViewActivity.openUrl(host, title, link);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }
}
