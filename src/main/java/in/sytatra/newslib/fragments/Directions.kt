// Navigation arguments and directions of the news screens, written as Safe Args would generate them
// for the actions and arguments of res/xml/nav_graph.xml.
package `in`.sytatra.newslib.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import `in`.sytatra.newslib.R

/**
 * Used by the two actions that carry only a url; it builds a new Bundle on each call.
 */
private class ActionToNewsArticle(private val action: Int, private val url: String) : NavDirections {
    override fun getActionId() = action
    override fun getArguments() = Bundle().apply { putString("url", url) }
}

/**
 * The constructor is private, so only the companion factory is used.
 */
class NewspapersFragmentDirections private constructor() {
    companion object {
        fun actionNewspapersFragmentToNewsArticleFragment(url: String): NavDirections =
            ActionToNewsArticle(R.id.action_newspapersFragment_to_newsArticleFragment, url)
    }
}

class SearchFragmentDirections private constructor() {
    class ActionSearchFragmentToNewsArticleFragment(private val url: String) : NavDirections {
        /**
         * Stays true unless setShowLitePage changes it before navigating.
         */
        private var showLitePage = true

        /**
         * Returns this so calls can chain. For example,
         * actionSearchFragmentToNewsArticleFragment(url).setShowLitePage(false) yields the url
         * with showLitePage false.
         */
        fun setShowLitePage(showLitePage: Boolean): ActionSearchFragmentToNewsArticleFragment {
            this.showLitePage = showLitePage
            return this
        }

        override fun getActionId() = R.id.action_searchFragment_to_newsArticleFragment
        /**
         * Both arguments are written every time, so the article screen always receives
         * showLitePage.
         */
        override fun getArguments() = Bundle().apply {
            putString("url", url)
            putBoolean("showLitePage", showLitePage)
        }
    }

    companion object {
        fun actionSearchFragmentToNewsArticleFragment(url: String) = ActionSearchFragmentToNewsArticleFragment(url)
    }
}

class TagFragmentDirections private constructor() {
    companion object {
        fun actionTagFragmentToNewsArticleFragment(url: String): NavDirections =
            ActionToNewsArticle(R.id.action_tagFragment_to_newsArticleFragment, url)
    }
}

class TagFragmentArgs(val tag: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TagFragmentArgs {
            bundle.classLoader = TagFragmentArgs::class.java.classLoader
            // A bundle without "tag" throws instead of yielding an empty tag.
            return TagFragmentArgs(bundle.getString("tag")
                ?: throw IllegalArgumentException("Argument \"tag\" is missing and does not have an android:defaultValue"))
        }
    }
}
