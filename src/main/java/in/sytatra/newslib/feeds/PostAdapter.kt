package `in`.sytatra.newslib.feeds

import androidx.lifecycle.MutableLiveData

// Whether FirestoreWorker is downloading feeds now; the news screens show it while true.
object PostAdapter {
    val isSyncing = MutableLiveData(false)
}
