/*
 * Returns the app's name, from getAppName for the given context, as the log tag.
 */
package `in`.sytatra.nudge

import android.content.Context
import `in`.sytatra.util.getAppName

fun logTag(context: Context): String = getAppName(context)
