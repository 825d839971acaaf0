package `in`.sytatra.newslib.rating

import android.content.Context
import `in`.sytatra.nudge.rules.RatingsFeedbackTracker

object AppRater {
    // Counts a use of the app towards the rating prompt: RatingsFeedbackTracker's start count,
    // distinct days and last day, which the rating config reads.
    fun check(context: Context) {
        RatingsFeedbackTracker(context)
    }
}
