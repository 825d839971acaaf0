/*
 * A preference screen built from pref_settings that routes clicks by preference key. The keys lead
 * to rating, sharing, navigation destinations and dialogs. Each handled key returns true so the
 * click is consumed, and any other key falls through to the superclass. The toolbar is updated as
 * soon as the fragment attaches.
 */
package `in`.sytatra.newslib.fragments

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference

import com.takisoft.preferencex.PreferenceFragmentCompat

import `in`.sytatra.newslib.MainActivity
import `in`.sytatra.newslib.R
import `in`.sytatra.util.AppSharer
import `in`.sytatra.util.dialogs.FeedbackDialog
import `in`.sytatra.util.rateApp
import `in`.sytatra.utils.showDialog

class SettingsFragment : PreferenceFragmentCompat() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as MainActivity).updateToolbar(true)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // The keys must match those declared in pref_settings. A preference without a key has a
        // null key, which matches no branch and reaches the default handling.
        when (preference.key) {
            "rate_app" -> {
                rateApp(requireContext())
                return true
            }
            "share_app" -> {
                AppSharer.shareApp(requireContext())
                return true
            }
            "privacy_policy" -> {
                findNavController().navigate(
                    R.id.action_settingsFragment_to_privacyPolicyDialog
                )
                return true
            }
            "news_sources" -> {
                findNavController().navigate(
                    R.id.action_settingsFragment_to_newsSourcesFragment
                )
                return true
            }
            "feedback" -> {
                // The feedback dialog is shown through the activity's fragment manager under the
                // tag "feedback".
                requireActivity().supportFragmentManager.showDialog(
                    "feedback",
                    FeedbackDialog()
                )
                return true
            }
            "theme" -> {
                // The theme entry opens PickThemeDialog directly with the hosting activity.
                PickThemeDialog.showDialog(requireActivity() as AppCompatActivity)
                return true
            }
            else -> {

            }
        }


        return super.onPreferenceTreeClick(preference)
    }

    // The settings screen; its items are handled above
    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_settings, rootKey)
    }
}
