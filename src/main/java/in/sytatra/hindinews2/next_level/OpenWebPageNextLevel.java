/*
 * Captures an activity and a URL so that running execute later passes both to
 * WebViewActivity.openUrl to show that page.
 */
package in.sytatra.hindinews2.next_level;

import android.app.Activity;

import in.sytatra.hindinews2.web_view.WebViewActivity;


public class OpenWebPageNextLevel implements NextLevel {

    private Activity mActivity;
    private String mUrl;

    public OpenWebPageNextLevel(Activity activity, String url) {
        mActivity = activity;
        mUrl = url;
    }

    @Override
    public void execute() {
        WebViewActivity.openUrl(mActivity, mUrl);
    }
}
