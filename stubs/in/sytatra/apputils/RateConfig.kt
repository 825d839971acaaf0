// Stand-in for the rating and sharing part of in.sytatra.apputils, a library of the app's maker that is
// not served. The counters and dates are the ones in.sytatra.nudge.rules.RatingsFeedbackTracker keeps
// (same preferences), and the required counts, maximum and gaps are its NudgeConfig values.
package `in`.sytatra.apputils

import android.content.Context
import android.preference.PreferenceManager
import `in`.sytatra.nudge.rules.NudgeConfig
import `in`.sytatra.util.RatingsApp
import java.util.concurrent.TimeUnit

class RateConfig(val context: Context, nudgeConfig: NudgeConfig) {
    val requiredAppPositiveInteractionCounter = nudgeConfig.minStartCount
    val requiredAppPositiveInteractionReferences = nudgeConfig.minDistinctDays
    val maxReferredAppValue = nudgeConfig.maxDismissCount
    val rateGapDays = nudgeConfig.minDaysSinceRating
    val promotionStopGapDays = nudgeConfig.minDaysSinceNudge
    val shareGapDays = nudgeConfig.reminderIntervalDays

    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    /** App start count. */
    fun positiveAppReferenceCounter(): Int = preferences.getInt("ppstrtcnt", 0)

    /** Distinct days the app was opened. */
    fun positiveAppReferenceTimes(): Int = preferences.getInt("dstnctdyscnt", 0)

    /** Times a prompt was dismissed. */
    fun lastReferredAppValue(): Int = preferences.getInt("rtngsfdbkdsmssmxcnt", 0)

    /** Date the app was rated. */
    fun lastAppReferredDateInMillis(): Long = preferences.getLong("rtggvnndggndt", 0L)

    /** Date the app was shared. */
    fun lastShareDate(): Long = preferences.getLong("ppshrddt", 0L)

    /** Date sharing the app was refused. */
    fun lastReferredAppDate(): Long = preferences.getLong("ppshrrfsdddt", 0L)

    /** True while fewer than the days since a nudge have passed since [time]. */
    fun timeExceeded(time: Long): Boolean =
        time + TimeUnit.DAYS.toMillis(promotionStopGapDays.toLong()) > System.currentTimeMillis()
}

fun Context.getRateConfig(): RateConfig = RateConfig(this, RatingsApp.mNudgeForRatingsAndShareAppRules)
