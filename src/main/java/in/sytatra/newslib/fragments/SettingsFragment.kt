package `in`.sytatra.newslib.fragments

import a0.f.a.a

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference

import `in`.sytatra.core.AppUtils
import `in`.sytatra.core.RateUtils
import `in`.sytatra.core.feedback.FeedbackDialog
import `in`.sytatra.newslib.MainActivity
import `in`.sytatra.newslib.R

class SettingsFragment : a() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as MainActivity).updateToolbar(true)
    }

    override fun d(preference: Preference): Boolean {
        when (preference.key) {
            "rate_app" -> {
                RateUtils.rateApp(requireContext())
                return true
            }
            "share_app" -> {
                AppUtils.shareApp(requireContext())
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
                AppUtils.showDialog(
                    requireActivity().supportFragmentManager,
                    "feedback",
                    FeedbackDialog()
                )
                return true
            }
            "theme" -> {
                PickThemeDialog.showDialog(requireActivity() as AppCompatActivity)
                return true
            }
            else -> {

            }
        }


        return super.d(preference)
    }

}
