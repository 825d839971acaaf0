/*
 * Runs a background Firestore sync as a WorkManager coroutine worker, choosing by the "feedpdttyp"
 * input between a full feed sync (1) and a breaking-news sync (0). The full sync first copies
 * category metadata into shared preferences when the stored meta version is behind. It then
 * downloads feed documents newer than the saved fetch time, saves them, and stores the newest
 * fetch time found in the database for the next run. Both paths record their time through
 * FeedUpdateTracker, keyed by sync type. Each run that does not throw then prunes old items and
 * schedules the next sync.
 */
package `in`.sytatra.newslib.sync_rss_feed

import android.content.Context
import android.util.Log

import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import `in`.sytatra.common.logging.DebugLogger
import `in`.sytatra.hindinews2.App
import `in`.sytatra.newslib.R
import `in`.sytatra.newslib.database.NewsItemsDatabase
import `in`.sytatra.newslib.feeds.FeedUpdateTracker
import `in`.sytatra.newslib.feeds.PostAdapter
import `in`.sytatra.newslib.firestore.NewsItemsSaver
import `in`.sytatra.newslib.rating.AppRater

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.coroutineScope

class FirestoreWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = coroutineScope {
        // A missing key falls back to 0, so such a run is treated as a breaking-news sync.
        val syncType = inputData.getInt("feedpdttyp", 0)
        val isUserRefresh = inputData.getBoolean("susrrfrsh", false)
        DebugLogger.log(
            applicationContext,
            "FirestoreWorker: sync type $syncType, isUserRefresh: $isUserRefresh "
        )
        val feedUpdateTracker = FeedUpdateTracker(applicationContext)
        // Any sync type other than 0 or 1 skips both branches but still prunes and reschedules
        // below.
        if (syncType == 1 && feedUpdateTracker.isUpdateDue(isUserRefresh)) {
            DebugLogger.log(applicationContext, "FirestoreWorker: Starting feed update")
            // postValue is used because doWork runs off the main thread; the finally block resets
            // the flag.
            PostAdapter.isSyncing.postValue(true)
            try {
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                // On a fresh install the defaults compare 1 > 0, so metadata is read at least
                // once. Later runs repeat it only when "meta_version" in preferences rises above
                // the value copied from Firestore.
                if (sharedPref.getInt("meta_version", 1) > sharedPref.getInt(
                        "mt_versn_frstr",
                        0
                    )
                ) {
                    // time to update meta
                    Log.d("hindinews2", "FirestoreWorker: Updating meta")
                    // Tasks.await blocks until the query finishes and throws on failure, which
                    // leaves doWork through the finally block.
                    val metaSnapshots = Tasks.await(
                        FirebaseFirestore.getInstance().collection("meta").get()
                    )
                    val sharedPrefEditor = sharedPref.edit()
                    for (metaSnapshot in metaSnapshots) {
                        Log.d("hindinews2", "Meta doc: " + metaSnapshot.id)
                        // Only the document with id "meta" is copied; the others are only logged.
                        when (metaSnapshot.id) {
                            "meta" -> {
                                // Each cast throws if its field is missing or has another type.
                                // apply runs only after every put, so nothing from that document
                                // is written in that case.
                                sharedPrefEditor
                                    .putString(
                                        "categories",
                                        metaSnapshot.get("news_categories_order") as String
                                    )
                                    .putString("low_res_items", metaSnapshot
                                        .get("low_res_items") as String
                                    )
                                    .putString("text_items", metaSnapshot
                                        .get("text_items") as String
                                    )
                                    .putInt(
                                        "mt_versn_frstr",
                                        (metaSnapshot.get("meta_version") as Long).toInt()
                                    )
                                    .apply()
                            }
                        }
                    }
                }
                // The sync time is marked only when at least one new document arrived. An empty
                // download leaves the tracker's last time for type 1 unchanged.
                val downloadSuccess = downloadFeeds()
                if (downloadSuccess) {
                    markSyncTime(this@FirestoreWorker, feedUpdateTracker, syncType)
                }
            } finally {
                // Off again also when the meta read or the download throws
                PostAdapter.isSyncing.postValue(false)
            }
        } else if (syncType == 0 && breakingNewsDue(feedUpdateTracker)) {
            DebugLogger.log(applicationContext, "FirestoreWorker: Starting breaking news update")
            // Fetches the ten newest prime-news documents by date, whatever their fetch time.
            val snapshots = Tasks.await(
                FirebaseFirestore.getInstance()
                    .collection("feeds")
                    .whereEqualTo("isPrimeNews", true)
                    .orderBy("date", Query.Direction.DESCENDING)
                    .limit(10)
                    .get()
            )
            NewsItemsSaver.saveSnapshots(applicationContext, snapshots)
            if (!App.skipAppRater) {
                AppRater.check(applicationContext)
            }
            markSyncTime(this@FirestoreWorker, feedUpdateTracker, syncType)
        }
        // Pruning runs after either branch, and also when neither sync was due.
        deleteOlderNewsItems()
        App.scheduleFirestoreSync()
        Result.success()
    }

    // Between 7 and 22 o'clock, at most once every 45 minutes
    private fun breakingNewsDue(feedUpdateTracker: FeedUpdateTracker): Boolean {
        // Uses the same tracker slot (0) that markSyncTime writes for breaking news. For example,
        // a run at 22:30 after a sync at 21:40 is 50 minutes later, more than 45 (2,700,000 ms),
        // so it is due. The range 7..22 includes the whole 22 o'clock hour.
        val lastUpdateTime = feedUpdateTracker.getLastSyncTime(0)

        val c = Calendar.getInstance()
        val hour = c[Calendar.HOUR_OF_DAY]
        return (hour in 7..22
                && (System.currentTimeMillis() - lastUpdateTime) > 45 * 60_000)
    }

    suspend fun deleteOlderNewsItems() {
        val dao = NewsItemsDatabase.getInstance(applicationContext).newsDao()
        // A null category list ends pruning without deleting anything.
        val allCategories = dao.getDistinctCategories() ?: return

        for (categoryName in allCategories) {
            if (categoryName in hashSetOf(
                    applicationContext.getString(R.string.category_editorials),
                    applicationContext.getString(R.string.category_viral_videos),
                    applicationContext.getString(R.string.category_strange)
                )
            ) {
                // 72 * 3600_000 = 259,200,000 ms still fits in an Int before it is subtracted from
                // the Long time.
                val cal72hoursAgo =
                    System.currentTimeMillis() - 72 * 3600_000
                dao.deleteOlderItems(categoryName, cal72hoursAgo)
            } else {
                val cal24hoursAgo =
                    System.currentTimeMillis() - 24 * 3600_000
                dao.deleteOlderItems(categoryName, cal24hoursAgo)
            }
        }
    }

    /**
     * Returns true only when documents were downloaded and saved, after the stored fetch time has
     * been advanced.
     */
    suspend fun downloadFeeds(): Boolean {
        val firestore = FirebaseFirestore.getInstance()
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // With no saved value the stamp is 0, so the first query takes every document with a
        // fetchTime after the epoch.
        var stamp = sharedPref.getLong("nwsfdltstftchtm", 0)
        var fordate = Timestamp(Date(stamp))
        val formatter = SimpleDateFormat("ddMMyy HH:mm:ss", Locale.US)
        val date = Date(stamp)
        val dateString = formatter.format(date)
        DebugLogger.log(applicationContext, "FirestoreWorker: lastest fetch time: $dateString")

        // The limit comes from Remote Config. Ordering by fetchTime first keeps the most recently
        // fetched documents when the limit cuts the result.
        val downloadLimit = FirebaseRemoteConfig.getInstance().getLong("newsItemsDownloadLimit")
        val snapshots = Tasks.await(
            firestore
                .collection("feeds")
                .whereGreaterThan("fetchTime", fordate)
                .orderBy("fetchTime", Query.Direction.DESCENDING)
                .orderBy("date", Query.Direction.DESCENDING)
                .limit(downloadLimit)
                .get()
        )

        val newsItemsCount = snapshots.documents.size
        DebugLogger.log(applicationContext, "FirestoreWorker: downloaded feeds size: $newsItemsCount")
        return when {
            newsItemsCount > 0 -> {
                NewsItemsSaver.saveSnapshots(applicationContext, snapshots)
                // The next cutoff is read from the database after saving, not from the snapshot.
                // For example, if the newest saved item has fetch time T, the next query asks only
                // for fetchTime > T.
                queryAndSaveLatestFetchTime()
                true
            }
            else -> {
                false
            }
        }
    }

    //Query the database to retrieve the latest fetch time and save it
    suspend fun queryAndSaveLatestFetchTime() {
        val dao = NewsItemsDatabase.getInstance(applicationContext).newsDao()
        val latestFetchTime = dao.getLatestFetchTime()
        DebugLogger.log(applicationContext, "FirestoreWorker: latestFetchTime: $latestFetchTime")
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(
            applicationContext
        )
        // This key is the same one downloadFeeds reads as its lower bound, which ties the two
        // methods together.
        sharedPref.edit()
            .putLong(
                "nwsfdltstftchtm",
                latestFetchTime
            ).apply()
    }

    companion object {
        /**
         * The !! throws if no tracker is passed. The write is synchronized on the tracker
         * instance, then the time is read back only to log it in ddMMyy HH:mm:ss form.
         */
        fun markSyncTime(
            firestoreWorker: FirestoreWorker,
            feedUpdateTracker: FeedUpdateTracker?,
            syncType: Int
        ) {
            synchronized(feedUpdateTracker!!) {
                feedUpdateTracker.setLastSyncTime(
                    syncType,
                    System.currentTimeMillis()
                )
            }
            val lastSyncTime = feedUpdateTracker.getLastSyncTime(syncType)
            val formatter = SimpleDateFormat("ddMMyy HH:mm:ss", Locale.US)
            val date = Date(lastSyncTime)
            val dateString = formatter.format(date)
            DebugLogger.log(firestoreWorker.applicationContext, "FirestoreWorker: sync type $syncType marked at $dateString")
        }
    }
}
