/*
 * Stores an activity, a shared view and a news item for a NextLevel, but execute has an empty
 * body, so running it has no effect.
 */
package in.sytatra.hindinews2.next_level;

import android.app.Activity;
import android.view.View;

import in.sytatra.hindinews2.recyclerview.item.NewsItem;


public class OpenNewsItemNextLevel implements NextLevel {

    private Activity mActivity;
    private NewsItem mNewsItem;
    private View mSharedView;

    public OpenNewsItemNextLevel(Activity activity, View view, NewsItem newsItem) {
        mActivity = activity;
        mSharedView = view;
        mNewsItem = newsItem;
    }

    @Override
    public void execute() {
    }
}
