package `in`.sytatra.util

import android.app.Application
import `in`.sytatra.util.ratings.RatingsFeedbackTracker

open class RatingsApp : Application() {

  override fun onCreate() {
    super.onCreate()
    com.squareup.a.a.a()
    // Set here so the lateinit is ready before any activity reads it.
    mNudgeForRatingsAndShareAppRules = RatingsFeedbackTracker(this)
  }

  companion object {
    lateinit var mNudgeForRatingsAndShareAppRules: RatingsFeedbackTracker
  }
}
