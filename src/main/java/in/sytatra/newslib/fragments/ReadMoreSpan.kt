package `in`.sytatra.newslib.fragments

import android.text.style.ClickableSpan
import android.view.View

import `in`.sytatra.newslib.MainActivity

/**
 * The dialog's "read more" link: opens its url in the article screen and closes the dialog.
 */
internal class ReadMoreSpan(private val dialog: NotificationDetailsDialog) : ClickableSpan() {

    override fun onClick(widget: View) {
        (dialog.requireActivity() as MainActivity).handleUrl(dialog.url)
        dialog.dismiss()
    }
}
