/*
 * Settings screen whose preferences are built from the pref_notification XML resource, starting at
 * rootKey when one is given.
 */
package `in`.sytatra.hindinews2

import android.os.Bundle
import com.takisoft.preferencex.PreferenceFragmentCompat

class MySettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_notification, rootKey)
    }
}
