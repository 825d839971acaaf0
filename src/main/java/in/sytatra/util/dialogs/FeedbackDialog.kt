/*
 * Builds the feedback dialog from the dialog_help layout. It puts a help title, the feedback text
 * and a tappable support address on the layout's email TextView. Tapping the address asks
 * FeedbackLauncher for a send intent and starts it only when one is returned, so nothing happens
 * when no app can handle it. The close button dismisses the dialog through
 * FeedbackDismissListener.
 */
package `in`.sytatra.util.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import `in`.sytatra.util.FeedbackLauncher
import `in`.sytatra.util.R

class FeedbackDialog : DialogFragment() {

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view = inflater.inflate(R.layout.dialog_help, null)

    val body = SpannableStringBuilder()
    // Title and feedback text are appended with no separator between them.
    body.append(getString(R.string.help_title))
    body.append(activity?.getString(R.string.feedback_text))

    val sendMail = SpannableString("support@mail.example")
    sendMail.setSpan(object: ClickableSpan() {
        override fun onClick(widget: View) {
          // This is checked at tap time because the fragment may have been detached after the
          // dialog was built.
          if (activity != null) {
            val shareIntent = FeedbackLauncher.buildShareIntent(context);
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
        }
      }, 0, sendMail.length, 0);

    body.append("\n\n")
    body.append(sendMail)

    // The layout must contain a TextView with the id email.
    val email = view.findViewById<TextView>(R.id.email)
    email.text = body
    email.movementMethod = LinkMovementMethod()
    return AlertDialog.Builder(activity!!).setTitle(R.string.action_feedback).setView(view)
        .setPositiveButton(R.string.close, FeedbackDismissListener).create()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
