/*
 * Drives a three-step card: an "enjoying the app?" question leads to a feedback prompt on no or a
 * rating prompt on yes. Each rating and feedback answer notifies the listener, then either records
 * a dismissal through the tracker reached via RatingNudgeHolder or writes the rating or feedback
 * date under the keys the tracker reads. Those writes and dismissals control when shouldShowNudge
 * allows the card again.
 */
package `in`.sytatra.nudge.rules.viewholders

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.sytatra.util.FeedbackLauncher
import `in`.sytatra.util.RatingsApp as RatingNudgeHolder
import `in`.sytatra.nudge.R
import `in`.sytatra.util.openOwnStoreListing as openAppStore

class RatingViewHolder(parent: View, activity: Activity, listener: RatingListener): RecyclerView.ViewHolder(parent) {

    @JvmField var imageView: ImageView = parent.findViewById(R.id.imageView)

    //enjoying current app?
    private var enjoyingText: TextView = parent.findViewById(R.id.textView)
    private var enjoyingNoButton: Button = parent.findViewById(R.id.no_btn)
    private var enjoyingYesButton: Button = parent.findViewById(R.id.yes_btn)

    //app rating?
    private var ratingText: TextView = parent.findViewById(R.id.textViewRating)
    private var ratingNoButton: Button = parent.findViewById(R.id.rating_no_btn)
    private var ratingYesButton: Button = parent.findViewById(R.id.rating_yes_btn)

    //feedback
    private var feedbackText: TextView = parent.findViewById(R.id.textViewFeedback)
    private var feedbackNoButton: Button = parent.findViewById(R.id.feedback_no_btn)
    private var feedbackYesButton: Button = parent.findViewById(R.id.feedback_yes_btn)


    interface RatingListener{
        fun onRatingAccepted()
        fun onRatingRejected()
        fun onFeedbackAccepted()
        fun onFeedbackRejected()
    }


    init{
        val enjoyingAppLayout = parent.findViewById<View>(R.id.enjoying_app_conslayout)

        enjoyingText.text = activity.getString(R.string.enjoying_app, activity.getString(
            R.string.app_name))
        // The sections are only switched here and never restored, so a reused holder keeps
        // whichever section was last shown.
        enjoyingNoButton.setOnClickListener {
            enjoyingAppLayout.visibility = View.GONE
            val feedbackLayout = parent.findViewById<View>(R.id.feedback_conslayout)
            feedbackLayout.visibility = View.VISIBLE
        }
        enjoyingYesButton.setOnClickListener {
            enjoyingAppLayout.visibility = View.GONE
            val askRatingLayout = parent.findViewById<View>(R.id.ask_rating_conslayout)
            askRatingLayout.visibility = View.VISIBLE
        }

        //ratings related
        ratingNoButton.setOnClickListener {
            listener.onRatingRejected()
            // Declining the rating counts as a dismissal, starting the 10-day wait and moving
            // toward the three-dismissal limit.
            RatingNudgeHolder.mNudgeForRatingsAndShareAppRules.recordDismissal()
        }
        ratingYesButton.setOnClickListener {
            listener.onRatingAccepted()
            // This is the key the tracker reads as the last rating date, which makes the 60-day
            // wait apply; it is written before the store listing opens.
            PreferenceManager.getDefaultSharedPreferences(RatingNudgeHolder.mNudgeForRatingsAndShareAppRules.context).edit().putLong("rtggvnndggndt", System.currentTimeMillis()).apply()
            openAppStore(activity)
        }

        //feedback related
        feedbackNoButton.setOnClickListener {
            listener.onFeedbackRejected()
            RatingNudgeHolder.mNudgeForRatingsAndShareAppRules.recordDismissal()
        }
        feedbackYesButton.setOnClickListener {
            listener.onFeedbackAccepted()
            FeedbackLauncher.sendFeedbackEmail(activity)
            // This is stored as the tracker's last feedback date, so the 60-day wait also follows
            // a feedback email.
            PreferenceManager.getDefaultSharedPreferences(RatingNudgeHolder.mNudgeForRatingsAndShareAppRules.context).edit().putLong("fdbkggvnndggndt", System.currentTimeMillis()).apply()
        }
    }
}
