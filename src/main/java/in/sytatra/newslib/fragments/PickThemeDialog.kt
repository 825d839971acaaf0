/*
 * A single-choice dialog over theme_names whose positions match THEMES. A choice stores its name
 * and sets AppCompat's night mode.
 */
package `in`.sytatra.newslib.fragments

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import `in`.sytatra.newslib.R

/**
 * Picks the light or the dark theme: stores it under `theme` and applies it to the app.
 */
class PickThemeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val shPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // A stored value not found in THEMES gives -1, which leaves no choice checked.
        val checked = THEMES.indexOf(shPref.getString("theme", THEMES[0]))
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.pick_theme)
            .setSingleChoiceItems(R.array.theme_names, checked) { _, which ->
                shPref.edit().putString("theme", THEMES[which]).apply()
                // Dismissed first: applying the mode recreates the activity.
                dismiss()
                // Index 1 ("dark") forces night mode, and any other choice forces day mode, so the
                // app does not follow the system setting.
                AppCompatDelegate.setDefaultNightMode(
                    if (which == 1) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                )
            }
            .create()
    }

    companion object {
        /**
         * The order must match the theme_names array, because the chosen index picks from both.
         */
        private val THEMES = arrayOf("light", "dark")

        fun showDialog(activity: AppCompatActivity) {
            // The tag lets the fragment manager find this dialog again.
            PickThemeDialog().show(activity.supportFragmentManager, "pickthemedialog")
        }
    }
}
