/*
 * Application class: on creation it stores itself in the companion, creates a 30-entry string
 * cache and the notification channels, then queues periodic feed downloads. Feed downloads go
 * through WorkManager in two forms: a periodic FeedDownloadWorker request every 3 hours, tagged
 * DOWNLOAD_FEED_PERIODICALLY, and one-time requests for a single section that first cancel
 * everything under that tag. The companion holds process-wide state that activities read and
 * write, such as mIsAppOpen. `instance` is only usable after onCreate has run, because
 * scheduleFirestoreSync reads it.
 */
package `in`.sytatra.hindinews2

import android.content.Context
import android.util.Log
import androidx.collection.LruCache
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import `in`.sytatra.hindinews2.sync_rss_feed.FeedDownloadWorker
import `in`.sytatra.hindinews2.sync_rss_feed.IS_FORCE_UPDATE
import `in`.sytatra.hindinews2.sync_rss_feed.IS_UNIQUE_WORK_REQUEST
import `in`.sytatra.hindinews2.sync_rss_feed.IS_USER_REFRESH
import `in`.sytatra.hindinews2.sync_rss_feed.NEWS_SECTION_ID
import `in`.sytatra.hindinews2.utils.NotificationsUtils
import `in`.sytatra.newslib.feeds.FeedUpdateTracker
import `in`.sytatra.newslib.sync_rss_feed.FirestoreWorker
import `in`.sytatra.util.RatingsApp
import java.util.concurrent.TimeUnit

class App: RatingsApp() {

    companion object {
        /**
         * True only between Main2Activity's onResume and onPause, which are the only places shown
         * that set it.
         */
        var mIsAppOpen = false
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mStringLruCache: LruCache<String, Int>
        /**
         * Tag shared by the periodic request and by the cancelAllWorkByTag call in downloadFeed,
         * so both must keep the same value.
         */
        const val DOWNLOAD_FEED_PERIODICALLY = "dwnldfdprdclly"
        var appUrl: String? = null
        var devEmail: String? = null
        var devAccountName: String? = null
        /**
         * Assigned as the first step of onCreate; any companion code that touches it earlier fails
         * as an uninitialized lateinit.
         */
        lateinit var instance: App
        var skipAppRater = false
        // Set by the other version's MainActivity when it shows; nothing reads it
        private var callbackDisabled = false

        fun disableCallback(disable: Boolean) {
            callbackDisabled = disable
        }

        const val FIRESTORE_SYNC = "frstrsync"

        // The other version's sync: FirestoreWorker in 45 minutes, a full update if one is due then
        // or else breaking news, after the run in progress if there is one.
        fun scheduleFirestoreSync() {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            // The due check runs when the request is built, not when the worker starts, and its
            // result is fixed into the input data as 1 (due) or 0.
            val syncType = if (FeedUpdateTracker(instance).isUpdateDue(false)) 1 else 0
            val firestoreSyncRequest = OneTimeWorkRequest
                    .Builder(FirestoreWorker::class.java)
                    .setConstraints(constraints)
                    .setInitialDelay(45, TimeUnit.MINUTES)
                    .setInputData(workDataOf("feedpdttyp" to syncType))
                    .build()
            // With APPEND_OR_REPLACE, a pending chain under the same name gets this request
            // appended; if that chain had failed or been cancelled, it is replaced instead.
            WorkManager.getInstance(instance)
                    .enqueueUniqueWork(FIRESTORE_SYNC, ExistingWorkPolicy.APPEND_OR_REPLACE, firestoreSyncRequest)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set right after super.onCreate so the companion helpers can reach a Context from then
        // on.
        instance = this
        // Uses the default entry-count sizing, so at most 30 entries are kept and the least
        // recently used is evicted first.
        mStringLruCache = LruCache(30)
        NotificationsUtils.createChannels(this)
        // false puts IS_FORCE_UPDATE = false into the periodic request's input.
        downloadFeedsPeriodically(false)
    }

    fun getAppContext(): Context = applicationContext

    /**
     * Builds a periodic request that runs only with a connected network and always targets section
     * 0; manualRequest goes into the input as IS_FORCE_UPDATE.
     */
    fun downloadFeedsPeriodically(manualRequest: Boolean) {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val periodicSyncFeedRequest = PeriodicWorkRequest
                .Builder(FeedDownloadWorker::class.java, 3, TimeUnit.HOURS)
                .addTag(DOWNLOAD_FEED_PERIODICALLY)
                .setConstraints(constraints)
                .setInputData(workDataOf(
                        NEWS_SECTION_ID to 0,
                        IS_FORCE_UPDATE to manualRequest))
                .build()
        // getInstance() without a Context throws IllegalStateException when WorkManager is not
        // initialized. The catch initializes it with a default Configuration and retries once, and
        // an error on the retry propagates.
        try {
            WorkManager.getInstance().enqueue(periodicSyncFeedRequest)
        } catch (e: IllegalStateException) {
            // WorkManager has not been initialized yet
            WorkManager.initialize(this, Configuration.Builder().build())
            WorkManager.getInstance().enqueue(periodicSyncFeedRequest)
        }
    }

    /**
     * Queues a one-time download of one section and stops periodic downloads first; nothing in
     * this method schedules them again, so only a later downloadFeedsPeriodically call brings them
     * back.
     */
    fun downloadFeed(newsSectionId: Int, forceDownload: Boolean, userReq: Boolean) {
        Log.d("hindinews2", "Download feed: $newsSectionId")
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        WorkManager.getInstance().cancelAllWorkByTag(DOWNLOAD_FEED_PERIODICALLY)
        val syncSingleFeed = OneTimeWorkRequest
                .Builder(FeedDownloadWorker::class.java)
                .setConstraints(constraints)
                .setInputData(workDataOf(
                        NEWS_SECTION_ID to newsSectionId,
                        IS_USER_REFRESH to userReq,
                        IS_FORCE_UPDATE to forceDownload,
                        IS_UNIQUE_WORK_REQUEST to true))
                .build()
        // One unique chain per section, for example section 3 gives "sync3". With APPEND, a second
        // call made while that chain is pending runs after it instead of replacing it.
        val syncKey = "sync$newsSectionId"
        WorkManager.getInstance().beginUniqueWork(syncKey, ExistingWorkPolicy.APPEND, syncSingleFeed).enqueue()
    }

}
