/*
 * Builds share text from a news title and link, followed by the AppSharer text for this app, then
 * sends it with the title as the subject.
 */
package `in`.sytatra.hindinews2.utils

import android.content.Context
import `in`.sytatra.util.AppSharer
import `in`.sytatra.hindinews2.R

const val MAX_SHARE_SUBJECT_LENGTH = 60

object ShareUtils {

    @JvmStatic
    fun shareNewsItem(context: Context,title :String, url : String){
        var text = title
        text += "\n\n"
        text += url

        // The two "\n\n" appends leave three blank lines before the AppSharer text.
        text += "\n\n"
        text += "\n\n"
        text +=
            AppSharer.getShareText(context, context.getString(R.string.app_name),
                    AppSharer.getStoreLink(context.packageName))

        var subject = title
        // Only titles over 60 characters are cut. A 61-character title becomes its first 60
        // characters plus an ellipsis.
        if (subject.length > MAX_SHARE_SUBJECT_LENGTH) {
            // Truncate the subject if it is longer than the max length for subject.
            subject = subject.substring(0, MAX_SHARE_SUBJECT_LENGTH) + "\u2026"
        }
        AppSharer.sendShare(context, subject, text)

    }
}
