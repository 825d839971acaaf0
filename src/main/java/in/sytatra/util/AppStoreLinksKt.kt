/*
 * Top-level helpers that read package and device details and open store pages or links. The
 * version lookups fall back to 0 or an empty string when the package is not found. The three
 * launch functions catch ActivityNotFoundException and do nothing when no app can take the view
 * intent. rateApp and openOwnStoreListing both end in openStoreListing with this app's package
 * name.
 */
package `in`.sytatra.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity

/**
 * The flagged overload exists from API 24; older releases use the one-argument form.
 */
fun fromHtml(string: String): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
  Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
} else {
  @Suppress("DEPRECATION")
  Html.fromHtml(string)
}

/**
 * Any failure, including a package that is not installed, gives 0.
 */
fun getVersionCode(context: Context, pkgName: String): Int {
  try {
    val pInfo = context.packageManager.getPackageInfo(pkgName, 0)
    return pInfo.versionCode
  } catch (e: PackageManager.NameNotFoundException) {
    // not installed
  } catch (e: Exception) {
  }
  return 0 // unknown version is 0
}

fun getVersionName(activity: FragmentActivity): String = with(activity) {
  val pm = packageManager
  try {
    pm.getPackageInfo(packageName, 0).versionName
  } catch (e: PackageManager.NameNotFoundException) {
    ""
  }
}

fun getDeviceName(): String {
  val manufacturer = Build.MANUFACTURER
  val model = Build.MODEL
  // The maker is prefixed only when the model lacks it, and the check is case-sensitive: maker
  // "acme" with model "X1" gives "Acme X1".
  if (model.contains(manufacturer)) {
    return model.capitalize()
  }
  return manufacturer.capitalize() + " " + model
}

fun getAppName(context: Context): String = context.getString(context.applicationInfo.labelRes)

/**
 * Uppercases only the first character and leaves the rest as is; an empty string returns empty.
 */
private fun String.capitalize(): String {
    if (TextUtils.isEmpty(this)) {
        return ""
    }
    val first = get(0)
    return if (Character.isUpperCase(first)) {
        this
    } else Character.toUpperCase(first).toString() + substring(1)
}

fun rateApp(context: Context) {
  openOwnStoreListing(context)
}

fun openOwnStoreListing(context: Context) {
  val appPackageName = context.packageName
  openStoreListing(context, appPackageName)
}

fun openUrl(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (anfe: ActivityNotFoundException) {

    }
}

/**
 * The market scheme opens the store app; if nothing handles it, the exception is swallowed and
 * nothing happens.
 */
private fun openStoreListing(context: Context, appPackageName: String) {
  try {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
  } catch (anfe: ActivityNotFoundException) {
  }
}
