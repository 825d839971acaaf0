/*
 * Callback that receives the font size offset whenever the font dialog's seek bar moves.
 */
package `in`.sytatra.hindinews2

interface FontSizeListener {
    fun onFontSizeChanged(change: Int)
}
