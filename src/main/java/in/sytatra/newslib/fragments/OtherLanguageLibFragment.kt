/*
 * A dialog that opens the store page of the package named by other_language_app_pkg_name, or
 * simply closes on cancel.
 */
package `in`.sytatra.newslib.fragments

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import `in`.sytatra.newslib.R

/** Shown when the other-language app is not installed: offers its store page. */
class OtherLanguageLibFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.other_language_app_title)
            .setMessage(R.string.other_language_app_message)
            .setPositiveButton(R.string.other_language_app_install) { _, _ ->
                val pkg = getString(R.string.other_language_app_pkg_name)
                // The package name is read only when the install button is tapped.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
