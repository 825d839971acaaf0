package `in`.sytatra.newslib.feeds

import android.content.Context
import news.core.lib.prefs.PreferencesHelper

// The last sync time of each FirestoreWorker sync type (0 breaking news, 1 full update), kept by
// PreferencesHelper under its own keys, apart from FeedDownloadTime's.
class FeedUpdateTracker(context: Context) {
    private val preferencesHelper = PreferencesHelper(context)

    // A full update an hour after the last, or half an hour when the user refreshes, as FeedDownloadTime times its feeds
    fun isUpdateDue(isUserRefresh: Boolean): Boolean {
        val frequencyMinutes = if (isUserRefresh) 30 else 60
        return System.currentTimeMillis() - getLastSyncTime(1) > frequencyMinutes * 60_000L
    }

    fun getLastSyncTime(syncType: Int): Long = preferencesHelper.getLong(syncType)

    fun setLastSyncTime(syncType: Int, time: Long) = preferencesHelper.setLong(syncType, time)
}
