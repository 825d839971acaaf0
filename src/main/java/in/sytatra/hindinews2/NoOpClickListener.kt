/*
 * Dialog button listener that does nothing, so a click only dismisses the dialog.
 */
package `in`.sytatra.hindinews2

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
