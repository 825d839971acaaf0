/*
 * Stateless listener that dismisses the dialog on any button, the same as DismissListener.
 */
package `in`.sytatra.util.dialogs

import android.content.DialogInterface

internal object FeedbackDismissListener : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}
