/*
 * Scales text from a stored integer preference. getRelativeFontSize turns the preference into a
 * multiplier, and changeTextSizeAsPerUserPrefs applies a multiplier to a TextView's current size.
 */
package `in`.sytatra.hindinews2.utils

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.widget.TextView
import androidx.preference.PreferenceManager

object FontSizeUtil {
    // get relative size depending on font size preference
    @JvmStatic
    fun getRelativeFontSize(context: Context): Float {
        val intNewsTextRelSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("rlfontsize", 0)
        // Each step adds 5%, and a missing preference reads as 0. For example, 4 gives 1.2 and -2
        // gives 0.9.
        val relSize = 1 + intNewsTextRelSize * .05f
        Log.d("hindinews2",
                "Relative size: " + intNewsTextRelSize + ", multiplier:\n                " +
                        relSize
        )
        return relSize
    }

    // update TextView's text size depending on font size
    @JvmStatic
    fun changeTextSizeAsPerUserPrefs(textView: TextView, multiplier: Float) {
        val newsTextSize = textView.textSize
        // Scales the view's current pixel size, so two calls on the same view compound: a 1.2
        // multiplier applied twice gives 1.44 times the size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newsTextSize * multiplier)
    }
}
