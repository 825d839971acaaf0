/*
 * Builds a settings screen with one on/off switch per news source and reacts when a switch
 * changes. The source names are loaded in onAttach, switches are added beneath the preferences
 * from R.xml.pref_news_sources, and the fragment registers itself as a change listener until
 * onDestroy. Turning a source off deletes its stored items on a background coroutine. Turning one
 * on resets the last sync time of every feed index.
 */
package `in`.sytatra.hindinews2

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.SwitchPreferenceCompat
import com.takisoft.preferencex.PreferenceFragmentCompat
import `in`.sytatra.hindinews2.database.NewsItemsDatabase
import `in`.sytatra.hindinews2.feeds_and_urls.FeedsInfo
import `in`.sytatra.hindinews2.sync_rss_feed.FeedDownloadTime
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewsFeedSourcesSettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    private lateinit var newsSources: Set<String>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must be filled before onCreatePreferencesFix iterates it; reading the lateinit set
        // earlier would throw.
        newsSources = FeedsInfo.getNewsSources()
    }

    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_news_sources, rootKey)

        for (source in newsSources) {
            val switchPref = SwitchPreferenceCompat(context)
            switchPref.key = source
            switchPref.title = source
            // The key is the source name, and a source with no stored value starts switched on.
            switchPref.isChecked = preferenceManager.sharedPreferences.getBoolean(source, true)
            preferenceScreen.addPreference(switchPref)
        }

        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onDestroy() {
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Keys outside the source set, such as those from the XML resource, are ignored.
        if (key in newsSources) {
            if (!preferenceManager.sharedPreferences.getBoolean(key, true)) {
                GlobalScope.launch {
                    NewsItemsDatabase.getDatabase(context).newsItemsDao().deleteFeeds(key)
                }
            } else {
                // Only the index is used, so every feed's sync time is reset, not just the
                // re-enabled source's.
                FeedsInfo.feedsInfo.withIndex().forEach { (index, _) ->
                    FeedDownloadTime(context).resetLastSyncTime(index)
                }
            }
        }
    }
}
