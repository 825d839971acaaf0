// Stand-in for in.sytatra.apputils.rating.InAppReview (unserved library of the app's maker): holds the
// activity whose context the Play in-app review is asked with.
package `in`.sytatra.apputils.rating

import android.app.Activity
import android.content.Context

class InAppReview(activity: Activity) {
    val context: Context = activity
}
