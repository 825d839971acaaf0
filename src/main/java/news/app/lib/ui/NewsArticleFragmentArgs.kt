/*
 * Builds the article screen's arguments from a Bundle. url is required, and fromBundle throws
 * IllegalArgumentException when it is missing. showLitePage is true when absent.
 */
package news.app.lib.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** The article screen's arguments (destination newsArticleFragment of the navigation graph). */
class NewsArticleFragmentArgs(val url: String, val showLitePage: Boolean = true) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsArticleFragmentArgs {
            // The class loader is set before any value is read, so the bundle unparcels with this
            // class's loader.
            bundle.classLoader = NewsArticleFragmentArgs::class.java.classLoader
            val url = bundle.getString("url")
                ?: throw IllegalArgumentException("Argument \"url\" is missing and does not have an android:defaultValue")
            return NewsArticleFragmentArgs(url, bundle.getBoolean("showLitePage", true))
        }
    }
}
