package `in`.sytatra.newslib.fragments

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import `in`.sytatra.util.openUrl

/**
 * A fragment that shows [layoutId] and opens a YouTube channel or a web site outside the app.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    fun openChannel(channelId: String) {
        openUrl(requireContext(), "https://www.youtube.com/channel/$channelId")
    }

    fun openWebsite(url: String) {
        openUrl(requireContext(), url)
    }
}
