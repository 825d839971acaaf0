package `in`.sytatra.newslib.data

import androidx.lifecycle.LiveData
import `in`.sytatra.newslib.feeds.PostAdapter

/** State the screens share: whether FirestoreWorker is syncing the news now. */
object SharedData {
    val liveData: LiveData<Boolean> = PostAdapter.isSyncing
}
