/*
 * Shows a news page in a WebView with a toolbar, a progress bar, and refresh and share actions.
 * openUrl starts it with the address and an optional title as intent extras. onCreate builds the
 * toolbar and WebView, then either restores the saved WebView state or loads the address. Both
 * listener classes call back into it with progress, page start and finish, and the page title.
 * Cookie syncing runs only between onResume and onPause.
 */
package in.sytatra.hindinews2.web_view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.utils.ShareUtils;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Both openUrl overloads put URL_PATH, but only the three-argument one puts TITLE, so the
     * TITLE extra is otherwise null.
     */
    private static final String URL_PATH = "urlpath";
    private static final String TITLE = "title";
    private WebView mWebView;
    private String mUrlPath;
    private ProgressBar mProgressBar;
    private String mPageTitle;

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(URL_PATH, url);
        activity.startActivity(intent);
    }

    public static void openUrl(Activity activity, String newsTitle, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(TITLE, newsTitle);
        intent.putExtra(URL_PATH, url);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses it
        // and the toolbar can serve as the action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setUpToolbar();
        setWebView();
        mProgressBar = findViewById(R.id.progressBar);
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
            // On recreation loadUrl is not called, so mUrlPath is refilled from the intent.
            // mPageTitle stays null until the page reports a title again.
            mUrlPath = getIntent().getStringExtra(URL_PATH);
        } else {
            loadUrl(getIntent().getStringExtra(URL_PATH));
        }
        setTitle(getIntent().getStringExtra(TITLE));
    }

    @SuppressWarnings("deprecation")
    private void setWebView() {
        // createInstance must come before every getInstance call in onResume, onPause and
        // WebChromeListener.
        CookieSyncManager.createInstance(this);
        mWebView = findViewById(R.id.webView);
        mWebView.setWebChromeClient(new WebChromeListener(this));
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setInitialScale(1);
        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden; this setter exists only
        // from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        mWebView.setWebViewClient(new WebViewListener(this));
    }

    private void setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and leaves the screen only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    public void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            reloadWebview();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            shareNewsItem();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void shareNewsItem() {
        // Until the page reports its title through onReceivedTitle, the screen's news title (if any) is shared.
        CharSequence title = mPageTitle != null ? mPageTitle : getTitle();
        ShareUtils.shareNewsItem(this, title != null ? title.toString() : "", mUrlPath);
    }

    public void loadUrl(String url) {
        // mUrlPath keeps the address exactly as given, and share sends that. Uri.encode
        // percent-escapes characters such as ':', '/', '?' and '&' so the whole address travels as
        // a single u parameter.
        mUrlPath = url;
        // Pages are loaded through the Web Light proxy
        mWebView.loadUrl("https://googleweblight.com/i?u=" + Uri.encode(url));
    }

    public void reloadWebview() {
        mWebView.reload();
    }

    /**
     * WebViewListener calls this and onPageFinished for each page, so the bar shows only while a
     * page loads.
     */
    public void onPageStarted(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void onPageFinished(String url) {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Called from WebChromeListener with each reported title; it only stores the title for sharing
     * and does not touch the toolbar.
     */
    public void setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
    }

    void onProgressChanged(int newProgress) {
        mProgressBar.setProgress(newProgress);
    }
}
