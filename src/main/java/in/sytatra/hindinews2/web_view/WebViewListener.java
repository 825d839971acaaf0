/*
 * Keeps every link load inside the WebView and reports each page start and finish to
 * WebViewActivity, which shows and hides its progress bar.
 */
package in.sytatra.hindinews2.web_view;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewListener extends WebViewClient {
    private WebViewActivity activity;

    WebViewListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the link itself. Links followed this way bypass
        // loadUrl, so mUrlPath keeps the first address.
        return false;
    }

    /**
     * Same decision for the request-based overload, which API 24 and later call instead.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // With a null activity the page still loads, but no progress bar changes.
        if (activity != null) {
            activity.onPageStarted(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity != null) {
            activity.onPageFinished(url);
        }
    }
}
