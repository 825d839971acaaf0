// Stand-in for in.sytatra.apputils.rating.dialogs.RateBottomSheetDialog (unserved library of the app's
// maker): asks for a rating; "rate" records the rating date as the rating nudge does and opens the
// store listing through in.sytatra.util.rateApp.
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
import `in`.sytatra.util.rateApp

class RateBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LinearLayout(requireContext())
        view.orientation = LinearLayout.VERTICAL
        val text = TextView(requireContext())
        val button = Button(requireContext())
        view.addView(text)
        view.addView(button)
        text.setText(R.string.rate_app_question)
        button.setText(R.string.rate_app)
        button.setOnClickListener {
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putLong("rtggvnndggndt", System.currentTimeMillis()).apply()
            rateApp(requireContext())
            dismiss()
        }
        return view
    }
}
