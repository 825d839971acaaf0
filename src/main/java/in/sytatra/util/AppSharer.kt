/*
 * Launches the app's sharing, store and help screens from one place. The two dialog methods first
 * call beginDialogTransaction, which removes any fragment already shown under the same tag and
 * adds the step to the back stack, so repeated taps leave a single dialog. shareApp builds its
 * text through getShareText, which falls back to the app label and a store link made from the
 * package name. It then hands that text to createShareIntent as a plain-text send.
 */
package `in`.sytatra.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import `in`.sytatra.util.dialogs.AboutDialog
import `in`.sytatra.util.dialogs.FeedbackDialog

object AppSharer {

  private const val WHATSAPP_PACKAGE = "com.whatsapp"

  fun showFeedbackDialog(activity: AppCompatActivity) {
    // The tag given here must match the one passed to show, or the earlier dialog is not found and
    // removed.
    val trans = beginDialogTransaction(activity, "dialog_help")
    FeedbackDialog().show(trans, "dialog_help")
  }

  fun showAboutDialog(activity: AppCompatActivity) {
    val trans = beginDialogTransaction(activity, "dialog_about")
    AboutDialog().show(trans, "dialog_about")
  }

  fun openDeveloperStore(context: Context) {
    val intent = Intent(Intent.ACTION_VIEW)
    // Opens a store search for apps by the publisher named in the developer_name string.
    intent.data = Uri.parse("market://search?q=pub:${context.getString(R.string.developer_name)}")
    context.startActivity(intent)
  }

  fun shareApp(context: Context) {
    try {
      context.startActivity(createShareIntent(
              getAppName(context),
              getShareText(context, "",""))
      )
    } catch (e: ActivityNotFoundException) {
      Toast.makeText(context, "No app found to share content!", Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * Each empty argument is replaced: with appUrl empty and package a.b, the link becomes the store
   * details URL ending in id=a.b. The finished text is also written to the debug log under the
   * app_name string as tag.
   */
  fun getShareText(context: Context, appName: String, appUrl: String) : String {
    val string = context.getString(
            R.string.shareText,
            if (appName.isEmpty()) getAppName(context) else appName,
            if (appUrl.isEmpty()) getStoreLink(context.packageName) else appUrl
    )
    Log.d(context.getString(R.string.app_name), "app share text: $string")
    return string
  }

  fun getStoreLink(pkgName: String) : String {
    return "https://play.google.com/store/apps/details?id=$pkgName"
  }

  private fun createShareIntent(subject: String, shareText: String): Intent {
    val share = Intent()
    share.action = Intent.ACTION_SEND
    share.putExtra(Intent.EXTRA_SUBJECT, subject)
    share.putExtra(Intent.EXTRA_TEXT, shareText)
    share.type = "text/plain"
    return share
  }

  fun sendShare(context: Context, subject: String, shareText: String) {
    context.startActivity(createShareIntent(subject, shareText))
  }

  /**
   * Returns an uncommitted transaction; the caller's show() adds the dialog and commits it.
   */
  private fun beginDialogTransaction(activity: AppCompatActivity, tag: String): FragmentTransaction {
    val manager = activity.supportFragmentManager
    val trans: FragmentTransaction = manager.beginTransaction()
    val prev: Fragment? = manager.findFragmentByTag(tag)
    if (prev != null) {
      trans.remove(prev)
    }
    // With a null name, popping the back stack undoes the removal and the add together.
    trans.addToBackStack(null)
    return trans
  }
}
