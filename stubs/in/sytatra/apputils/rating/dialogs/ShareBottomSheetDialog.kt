// Stand-in for in.sytatra.apputils.rating.dialogs.ShareBottomSheetDialog (unserved library of the app's
// maker): asks to share the app; "share" records the share date as the share nudge does and shares
// through in.sytatra.util.AppSharer.shareApp.
package `in`.sytatra.apputils.rating.dialogs

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import `in`.sytatra.util.R
import `in`.sytatra.util.AppSharer
import `in`.sytatra.util.getAppName

class ShareBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LinearLayout(requireContext())
        view.orientation = LinearLayout.VERTICAL
        val text = TextView(requireContext())
        val button = Button(requireContext())
        view.addView(text)
        view.addView(button)
        text.text =
            getString(R.string.would_you_like_to_share_app, getAppName(requireContext()))
        button.setText(R.string.share_app)
        button.setOnClickListener {
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putLong("ppshrddt", System.currentTimeMillis()).apply()
            AppSharer.shareApp(requireContext())
            dismiss()
        }
        return view
    }
}
