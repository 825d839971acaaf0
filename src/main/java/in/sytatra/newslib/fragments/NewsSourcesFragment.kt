/*
 * Lists news sources as on/off switches stored in the default shared preferences, keyed by source
 * name. The XML screen loads first, and each list from the sources view model then replaces the
 * whole screen with fresh switches.
 */
package `in`.sytatra.newslib.fragments

import `in`.sytatra.common.logging.DebugLogger

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import `in`.sytatra.newslib.R
import `in`.sytatra.newslib.viewmodels.SourcesViewModel

class NewsSourcesFragment : PreferenceFragmentCompat() {

    private val viewModel by viewModels<SourcesViewModel>()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_news_sources, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds one switch per source, keyed by the source name, anew on each emission and view. Its
        // checked state is stored in the shared preferences under that name.
        viewModel.sourcesLiveData.observe(viewLifecycleOwner, object : Observer<List<String>> {
            override fun onChanged(sources: List<String>) {
                // The log is skipped when the fragment is not attached.
                context?.let { DebugLogger.log(it, "NewsSourcesFragment.onCreatePreferences: sources size: ${sources.size}") }
                // Clearing first drops the XML entries and earlier switches, so a new list never
                // leaves stale or doubled sources.
                preferenceScreen.removeAll()
                for(source in sources) {
                    val sourceSwitchPreferenceCompat = SwitchPreferenceCompat(context)
                    sourceSwitchPreferenceCompat.key = source
                    sourceSwitchPreferenceCompat.title = source
                    // A source that was never toggled reads as true, so new sources start enabled.
                    sourceSwitchPreferenceCompat.isChecked = preferenceManager.sharedPreferences.getBoolean(source, true)
                    preferenceScreen.addPreference(sourceSwitchPreferenceCompat)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
