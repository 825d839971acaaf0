/*
 * Builds the two intents used to contact support. One is a mailto-only intent that is started at
 * once; the other is a send intent returned to the caller. Both carry the app label as subject,
 * and each is used only when resolveActivity finds an app that can receive it.
 */
package `in`.sytatra.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object FeedbackLauncher {

  fun sendFeedbackEmail(activity: Activity) {
    val intent = Intent(Intent.ACTION_SENDTO)
    intent.data = Uri.parse("mailto:") // only email apps should handle this

    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.feedback_email)))
    intent.putExtra(Intent.EXTRA_SUBJECT, getAppName(activity))
    if (intent.resolveActivity(activity.packageManager) != null) {
      activity.startActivity(intent)
    }
  }

  /**
   * Returns null for a null context or when no app can take the intent. The body starts with blank
   * lines before the device name, which leaves room to type above it.
   */
  fun buildShareIntent(context: Context?): Intent? {
    var intent: Intent? = null
    if (context != null) {
      intent = Intent(Intent.ACTION_SEND)
      intent.type = "*/*"
      intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String?>("support@mail.example"))
      intent.putExtra(Intent.EXTRA_SUBJECT, getAppName(context))
      intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + getDeviceName())
      if (intent.resolveActivity(context.packageManager) == null) {
        intent = null
      }
    }
    return intent
  }
}
