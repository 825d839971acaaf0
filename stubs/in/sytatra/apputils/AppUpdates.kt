// Stand-in for the update and promotion part of in.sytatra.apputils, a library of the app's maker that
// is not served: both open a store listing through in.sytatra.util's store-link helpers.
package `in`.sytatra.apputils

import android.content.Context
import `in`.sytatra.util.openOwnStoreListing
import `in`.sytatra.util.openUrl

fun updateApp(context: Context) {
    openOwnStoreListing(context)
}

fun openAppPromotion(context: Context, appUrl: String) {
    openUrl(context, appUrl)
}
