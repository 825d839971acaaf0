/*
 * Hands the application and feed id to ItemViewModel's package-private constructor when a
 * ViewModelProvider asks for a view model.
 */
package in.sytatra.hindinews2.database;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ItemViewModelFactory implements ViewModelProvider.Factory {
    private Application mApplication;
    private int mFeedId;

    public ItemViewModelFactory(Application application, int feedId) {
        mApplication = application;
        mFeedId = feedId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is never consulted, so every request yields an ItemViewModel.
        return (T) new ItemViewModel(mApplication, mFeedId);
    }
}
