/*
 * Shows a Material alert dialog whose body is the privacy policy HTML, filled in with the
 * developer name and the app name, with tappable links. The "shwccptdclnbtns" argument chooses
 * between accept and cancel buttons or a single OK button. Accepting stores the app's current
 * version code in the default shared preferences before the dialog closes. Any dismissal then
 * finishes the host activity when finishOnDismiss is set. The host is held as userActionListener
 * from attach to detach only when it implements that interface.
 */
package incom.sytatra.firebase.privacy_policy

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import privacy.policy.common.R
import `in`.sytatra.util.getVersionCode as getAppVersionCode
import `in`.sytatra.util.getAppName as getApplicationName

class PrivacyPolicyDialog : DialogFragment() {
    var userActionListener: UserActionListener? = null
    var finishOnDismiss: Boolean = false

    companion object {

        /**
         * Does nothing when the fragment has no activity. Otherwise it writes the version code
         * under the preference key with apply(), so the write runs asynchronously and any earlier
         * stored value is replaced.
         */
        fun saveAcceptedPolicyVersion(dialog: PrivacyPolicyDialog) {
            dialog.activity?.let {
                it.getDefaultSharedPreferences().edit()
                    .putInt(
                        "prvcyplcyccptdppvrsn",
                        getAppVersionCode(dialog.requireActivity(), dialog.requireActivity().packageName)
                    )
                    .apply()
            }
        }

        private fun Context.getDefaultSharedPreferences(): SharedPreferences {
            return PreferenceManager.getDefaultSharedPreferences(this)
        }

        // Html.fromHtml with the legacy mode on API 24+ and the old overload below it
        @Suppress("DEPRECATION")
        private fun toSpannableCompat(string: String): Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(string)
            }
        }
    }

    interface UserActionListener {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UserActionListener) {
            userActionListener = context
        } else
            RuntimeException("$context" + "Activity must implement PrivacyPolicyDialog.UserActionListener")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        // The view is inflated with a null parent, and the layout's root must be a TextView or the
        // cast below throws ClassCastException.
        val rootView = inflater.inflate(R.layout.dialog_privacy_policy, null)
        val textView = rootView as TextView

        // The policy string is a format string taking the developer name as its first argument and
        // the app name as its second; the formatted result is parsed as HTML.
        textView.text = toSpannableCompat(getString(R.string.privacy_policy_text, getString(R.string.developer_name),
            getApplicationName(requireContext())))
        // Without this movement method, links in the spanned text would show but not respond to
        // taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        val padding = resources.getDimensionPixelSize(R.dimen.privacy_policy_text_padding)
        textView.setPadding(padding, padding, padding, padding)

        val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        materialAlertDialogBuilder.setView(textView)

        // A missing arguments bundle and a missing key both yield false, so by default only OK is
        // shown.
        val showAcceptDeclineButtons = arguments?.getBoolean("shwccptdclnbtns") ?: false

        if (showAcceptDeclineButtons) {
            materialAlertDialogBuilder.setPositiveButton(R.string.accept, DialogInterface.OnClickListener { dialog, _ ->
                saveAcceptedPolicyVersion(this)
                dialog.dismiss()
            })
            // Cancel stores nothing, so any previously accepted version stays as it was.
            materialAlertDialogBuilder.setNegativeButton(R.string.cancel,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        } else {
            materialAlertDialogBuilder.setPositiveButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        }
        return materialAlertDialogBuilder.create()
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener keeps the fragment from holding the detached activity.
        userActionListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Defaults to false, so only a caller that sets this flag has accept, cancel and OK finish
        // the host activity; opened through the navigation graph it closes alone.
        if (finishOnDismiss) {
            activity?.finish()
        }
    }
}
