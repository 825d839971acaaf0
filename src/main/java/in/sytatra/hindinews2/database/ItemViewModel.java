/*
 * Supplies a screen with the list of display items for one feed category. ItemViewModel gets the
 * DAO and wraps its category query in ItemLiveData, which subscribes to the database only while it
 * has active observers. Each time the stored rows change, they are converted to items on a
 * background task. Feed 0 may then get a share or rating prompt placed first, a bottom padding
 * item is appended, and the list is posted to observers.
 */
package in.sytatra.hindinews2.database;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import in.sytatra.nudge.rules.RatingsFeedbackTracker;
import in.sytatra.hindinews2.database_utils.DatabaseUtils;
import in.sytatra.hindinews2.recyclerview.item.BottomPaddingItem;
import in.sytatra.hindinews2.recyclerview.item.GetAppShareItem;
import in.sytatra.hindinews2.recyclerview.item.GetRatingsItem;
import in.sytatra.hindinews2.recyclerview.item.Item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ItemViewModel
        extends AndroidViewModel {
    private final NewsItemsDao mDao;
    private final ItemLiveData mItemLiveData;

    /**
     * Package-private; it is built through ItemViewModelFactory, which supplies the feed id.
     */
    ItemViewModel (Application application, int feedId) {
        super(application);

        mDao = NewsItemsDatabase.getDatabase(application).newsItemsDao();
        mItemLiveData = new ItemLiveData(application, mDao, feedId);
    }

    public LiveData<List<Item>> getData() {
        return mItemLiveData;
    }

    /**
     * Bridges the row query to item lists. It observes the table LiveData itself and republishes a
     * converted list, so the one DAO query made in the constructor serves for the life of the view
     * model.
     */
    public static class ItemLiveData extends LiveData<List<Item>> implements Observer<List<NewsTable>> {

        private final Application mApplication;
        private final NewsItemsDao mDao;
        private int mFeedId;
        private LiveData<List<NewsTable>> mNewsTableLiveData;

        ItemLiveData(Application application, NewsItemsDao dao, int feedId) {
            mApplication = application;
            mDao = dao;
            mFeedId = feedId;

            mNewsTableLiveData = mDao.getNews(feedId);
        }

        @Override
        public void onActive() {
            // observeForever is needed because this object has no lifecycle owner. Pairing it with
            // removeObserver in onInactive stops database callbacks whenever nobody watches the
            // item list.
            mNewsTableLiveData.observeForever(this);
        }

        @Override
        public void onInactive() {
            mNewsTableLiveData.removeObserver(this);
        }

        @Override
        public void onChanged(final List<NewsTable> newsTables) {

            // AsyncTask.execute queues work on a serial background executor, so successive
            // conversions run in arrival order off the main thread; the result is therefore
            // delivered with postValue rather than setValue.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    List<Item> items = new ArrayList<>();
                    for (NewsTable newsTable : newsTables) {
                        Item item = DatabaseUtils.getNewsItem(newsTable);
                        items.add(item);
                    }

                    // share or rating prompt only on feed 0
                    if(mFeedId == 0 && items.size() > 0) {
                        RatingsFeedbackTracker nudgeUtil = new RatingsFeedbackTracker(mApplication);
                        int startCount = nudgeUtil.getStartCount();
                        int daysOpened = nudgeUtil.getDistinctDayCount();
                        long shareRefusedDate = nudgeUtil.getAppSharingRefusedDate();
                        long shareDate = nudgeUtil.getAppSharedDate();
                        long currentDate = System.currentTimeMillis();
                        // Both thresholds must be met. For example, with minimums of 5 starts and
                        // 3 days, 6 starts spread over 2 days is not enough.
                        boolean hasEnoughUsage = startCount >= nudgeUtil.minStartCount &&
                                daysOpened >= nudgeUtil.minDistinctDays;

                        boolean isTimeToFeedback = false;
                        // user has refused to share the app
                        if (new Date(shareRefusedDate).compareTo(new Date(shareDate)) > 0) {
                            isTimeToFeedback = (TimeUnit.MILLISECONDS.toDays(currentDate - shareRefusedDate) >= nudgeUtil.reminderIntervalDays);
                        }
                        else if (shareDate != 0 && hasEnoughUsage) {
                            isTimeToFeedback = (TimeUnit.MILLISECONDS.toDays(currentDate - shareDate) >= 2 * nudgeUtil.reminderIntervalDays);
                        } else if (shareRefusedDate != 0 && hasEnoughUsage) {
                            isTimeToFeedback = (TimeUnit.MILLISECONDS.toDays(currentDate - shareRefusedDate) >= nudgeUtil.reminderIntervalDays);
                        } else {
                            isTimeToFeedback = hasEnoughUsage;
                        }

                        if(isTimeToFeedback) {
                            // The share prompt takes priority over the rating prompt; at most one
                            // prompt is inserted, always at index 0.
                            items.add(0, new GetAppShareItem());
                        } else {
                            if(nudgeUtil.shouldShowNudge()) {
                                items.add(0, new GetRatingsItem());
                            }
                        }

                    }

                    // The padding item is appended to every list, so a feed with no rows still
                    // yields a one-item list.
                    items.add(new BottomPaddingItem());

                    postValue(items);
                }
            });
        }

    }
}
