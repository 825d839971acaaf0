/*
 * Builds a Material alert dialog from the fragment's arguments, showing a notification's title,
 * detail and photo and a tappable read-more label, with a cancel button that just closes it.
 */
package `in`.sytatra.newslib.fragments

import android.app.Dialog
import android.os.Bundle
import android.content.DialogInterface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.picasso.Picasso

import `in`.sytatra.newslib.R

internal class NotificationDetailsDialog : DialogFragment() {

    var url = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if no arguments were set; a missing key gives null here, and for
        // url an empty string.
        val title = requireArguments().getString("message_title")
        val detail = requireArguments().getString("msg_detail")
        val photoUrl = requireArguments().getString("photo_url")
        url = requireArguments().getString("url").orEmpty()
        val customView = LayoutInflater.from(
            requireContext()
        ).inflate(R.layout.dialog_notification_detail, null)
        customView.findViewById<TextView>(R.id.title).text = title
        customView.findViewById<TextView>(R.id.detail).text = detail
        Picasso.get().load(photoUrl).into(customView.findViewById<ImageView>(R.id.photo))
        val readMoreTextView = customView.findViewById<TextView>(R.id.read_more)
        // The label is only made visible here; with a blank url it keeps whatever visibility the
        // layout gives it.
        if (url.isNotBlank()) {
            readMoreTextView.isVisible = true
        }

        val ssb = SpannableStringBuilder()

        val readMoreSpan = SpannableString(getString(R.string.read_more))
        // The span covers the whole label, from index 0 to its length.
        readMoreSpan.setSpan(ReadMoreSpan(this), 0, readMoreSpan.length, 0)
        ssb.append(readMoreSpan)

        readMoreTextView.text = ssb
        // Without a link movement method the span never receives taps.
        readMoreTextView.movementMethod = LinkMovementMethod()

        return MaterialAlertDialogBuilder(requireActivity())
            .setView(customView)
            .setNegativeButton(getString(R.string.cancel), NoOpClickListener)
            .create()
    }

    /**
     * Alert dialog buttons dismiss the dialog on their own, so this listener needs no body.
     */
    object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
