package `in`.sytatra.newslib.fragments

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * Cues the fragment's video once the player is ready; it plays when the user taps it.
 */
class PlayerListener(private val fragment: YoutubeFragment) : AbstractYouTubePlayerListener() {

    override fun onReady(youTubePlayer: YouTubePlayer) {
        youTubePlayer.cueVideo(fragment.videoId, 0f)
    }
}
