/*
 * Builds the About dialog body as one styled text: the HTML about text with the app name and
 * version, then three tappable lines for the privacy policy, rating the app and sharing it. Each
 * line is a ClickableSpan over its whole label. LinkMovementMethod on the TextView is what lets
 * taps reach those spans. The close button uses the shared DismissListener.
 */
package `in`.sytatra.util.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import `in`.sytatra.util.AppSharer
import `in`.sytatra.util.R
import `in`.sytatra.util.getAppName
import `in`.sytatra.util.getVersionName
import `in`.sytatra.util.openOwnStoreListing
import incom.vasudev.firebase.util.PrivacyPolicyLauncher

class AboutDialog : DialogFragment() {

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Throws if the fragment is not attached; each span's click handler uses this captured
    // activity.
    val activity = activity!!

    val body = SpannableStringBuilder()
    // about_body is filled with the name and version before HTML parsing, so those values are read
    // as markup too.
    body.append(fromHtml(getString(R.string.about_body, getAppName(activity), getVersionName(activity))))

    val privacyPolicyLink = SpannableString(getString(R.string.privacy_policy))
    // The span covers the whole label, from 0 to its length, with no flags.
    privacyPolicyLink.setSpan(object: ClickableSpan() {
      override fun onClick(widget: View) {
        PrivacyPolicyLauncher.open(activity, false)
      }
    }, 0, privacyPolicyLink.length, 0)

    // A blank line separates each block.
    body.append("\n\n")
    body.append(privacyPolicyLink)

    val rateMe = SpannableString(getString(R.string.rate_app))
    rateMe.setSpan(object: ClickableSpan() {
      override fun onClick(widget: View) {
        openOwnStoreListing(activity)
      }
    }, 0, rateMe.length, 0)

    body.append("\n\n")
    body.append(rateMe)

    val shareApp = SpannableString(getString(R.string.share_app))
    shareApp.setSpan(object: ClickableSpan() {
      override fun onClick(widget: View) {
        AppSharer.shareApp(activity)
      }
    }, 0, shareApp.length, 0)

    body.append("\n\n")
    body.append(shareApp)

    val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // The layout's root must be a TextView, or this cast fails.
    val text = inflater.inflate(R.layout.dialog_about, null) as TextView
    text.text = body
    // Without this the ClickableSpans are drawn but do not react to taps.
    text.movementMethod = LinkMovementMethod()
    return AlertDialog.Builder(activity).setTitle(R.string.action_about).setView(text).setPositiveButton(R.string.close, DismissListener).create()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  // Parses the HTML body, using the legacy mode flag where the platform supports it
  private fun fromHtml(html: String): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
  } else {
    @Suppress("DEPRECATION")
    Html.fromHtml(html)
  }
}
