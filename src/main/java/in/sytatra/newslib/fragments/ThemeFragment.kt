/*
 * Shows a dialog where a seek bar sets the reading font size and a button opens the theme picker.
 * The size is kept in the default shared preferences under "rlfontsize2", and the bar's position
 * is that value plus 8. For example, a stored 0 puts the thumb at 8, and dragging it to 12 stores
 * 4. Every change is saved and also posted to the activity-scoped ThemeViewModel, so other
 * fragments sharing that model receive the new size.
 */
package `in`.sytatra.newslib.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.preference.PreferenceManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import `in`.sytatra.newslib.R
import `in`.sytatra.newslib.viewmodels.ThemeViewModel

class ThemeFragment : DialogFragment() {

    /**
     * activityViewModels gives the same instance that other fragments of the hosting activity get.
     */
    private val viewModel: ThemeViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val shPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val builder = MaterialAlertDialogBuilder(requireContext())
        // The layout is inflated with a null parent because the alert dialog hosts it through
        // setView.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_theme, null)
        val seekBar = view.findViewById<SeekBar>(R.id.seekBar)
        // The seek bar position is the stored font size shifted by 8
        seekBar.progress = shPref.getInt("rlfontsize2", resources.getInteger(R.integer.default_font_size))+8
        // The listener is attached after the initial progress is set, so opening the dialog does
        // not write the stored value back.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val fontSize = progress - 8
                shPref.edit().putInt("rlfontsize2", fontSize).apply()
                // postValue may be called from any thread, and rapid changes can be merged into
                // the latest value.
                viewModel.fontSize.postValue(fontSize)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        view.findViewById<Button>(R.id.themeBtn)
            .setOnClickListener { PickThemeDialog.showDialog(requireActivity() as AppCompatActivity) }

        return builder
            .setView(view)
            .setPositiveButton(R.string.close
            ) { _, _ ->
                dismiss()
            }
            .create()
    }
}
