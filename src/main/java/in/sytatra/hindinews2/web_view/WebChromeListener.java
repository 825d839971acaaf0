/*
 * Passes the page title and loading progress reported by the WebView on to the owning
 * WebViewActivity, which stores the title for sharing and moves its progress bar.
 */
package in.sytatra.hindinews2.web_view;

import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeListener extends WebChromeClient {
    private WebViewActivity activity;

    WebChromeListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        activity.setPageTitle(title);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.onProgressChanged(newProgress);
        // At 100 percent, cookies are flushed through the sync manager, which setWebView must have
        // created first.
        if (newProgress == 100) {
            CookieSyncManager.getInstance().sync();
        }
    }
}
