// Stand-in for the app maker's unserved companion library (in.sytatra.common): the debug logger
// that the feed worker calls. It writes the message to the Android log.
package `in`.sytatra.common.logging

import android.content.Context
import android.util.Log

object DebugLogger {
    fun log(context: Context, message: String) {
        Log.d(context.packageName, message)
    }
}
