/*
 * Application subclass that installs LeakCanary and creates the shared RatingsFeedbackTracker at
 * startup.
 */
package `in`.sytatra.util

import android.app.Application
import `in`.sytatra.nudge.rules.RatingsFeedbackTracker

open class RatingsApp : Application() {

  override fun onCreate() {
    super.onCreate()
    com.squareup.leakcanary.LeakCanary.install(this)
    mNudgeForRatingsAndShareAppRules = RatingsFeedbackTracker(this)
  }

  companion object {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mNudgeForRatingsAndShareAppRules: RatingsFeedbackTracker
  }
}
