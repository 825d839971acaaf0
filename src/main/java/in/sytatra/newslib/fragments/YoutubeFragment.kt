/*
 * Shows a YouTube player with the video's title and two buttons, one for the channel and one for
 * the news site. The title, video id, channel id and url are read from the arguments in onCreate,
 * each defaulting to an empty string. The player view follows the fragment lifecycle and gets a
 * PlayerListener built from this fragment.
 */
package `in`.sytatra.newslib.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import `in`.sytatra.newslib.R

class YoutubeFragment :
    BaseFragment(
        R.layout.fragment_youtube
    ) {

    var title: String = ""
    var videoId: String = ""
    var channelId: String = ""
    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, all four fields stay empty. The channel id is read from the key
        // "youtubeChannelId".
        arguments?.let {
            title = it.getString("title") ?: ""
            videoId = it.getString("videoId") ?: ""
            channelId = it.getString("youtubeChannelId") ?: ""
            url = it.getString("url") ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val youtubePlayerView = view.findViewById<YouTubePlayerView>(R.id.youtubePlayer)
        // The player view is registered as a lifecycle observer, so it receives this fragment's
        // lifecycle events.
        lifecycle.addObserver(youtubePlayerView)
        youtubePlayerView.addYouTubePlayerListener(
            PlayerListener(
                this
            )
        )

        view.findViewById<TextView>(R.id.nameTxt).text = title

        view.findViewById<Button>(R.id.youtubeChannelBtn).setOnClickListener {
            // An empty or blank channel id makes the button do nothing.
            if (channelId.isNotBlank()) {
                openChannel(channelId)
            }
        }

        view.findViewById<Button>(R.id.newsSiteBtn).setOnClickListener {
            // An empty or blank url makes the button do nothing.
            if (url.isNotBlank()) {
                openWebsite(url)
            }
        }
    }
}
