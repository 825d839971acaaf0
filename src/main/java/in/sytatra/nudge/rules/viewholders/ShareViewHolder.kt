/*
 * Shows a share prompt with the app name and reports the answer to the listener. Each answer also
 * stores a timestamp under the keys RatingsFeedbackTracker exposes as the share-refused and shared
 * dates; a yes also starts app sharing. shouldShowNudge does not read either date; the tracker
 * only logs them.
 */
package `in`.sytatra.nudge.rules.viewholders

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.sytatra.util.AppSharer
import `in`.sytatra.util.RatingsApp as RatingNudgeHolder
import `in`.sytatra.nudge.R

class ShareViewHolder(parent: View, activity: Activity, listener: ShareListener): RecyclerView.ViewHolder(parent) {

    @JvmField var imageView: ImageView = parent.findViewById(R.id.imageView)
    private var messageText: TextView = parent.findViewById(R.id.textView)
    private var noButton: Button = parent.findViewById(R.id.no_btn)
    private var yesButton: Button = parent.findViewById(R.id.yes_btn)

    init{
        messageText.text = activity.getString(R.string.would_you_like_to_share_app, activity.getString(
            R.string.app_name))
        noButton.setOnClickListener {
            listener.onShareDeclined()
            // The refusal date is written after the listener call and is kept separate from the
            // nudge dismissal count.
            PreferenceManager.getDefaultSharedPreferences(RatingNudgeHolder.mNudgeForRatingsAndShareAppRules.context).edit().putLong("ppshrrfsdddt", System.currentTimeMillis()).apply()
        }
        yesButton.setOnClickListener {
            listener.onShareAccepted()
            // The shared date is stored before the share flow starts.
            PreferenceManager.getDefaultSharedPreferences(RatingNudgeHolder.mNudgeForRatingsAndShareAppRules.context).edit().putLong("ppshrddt", System.currentTimeMillis()).apply()
            AppSharer.shareApp(activity)
        }
    }

    interface ShareListener{
        fun onShareAccepted()
        fun onShareDeclined()
    }
}
