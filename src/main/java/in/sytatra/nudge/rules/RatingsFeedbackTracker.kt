/*
 * Tracks app starts, calendar days of use, dismissals and the dates of rating, feedback and nudge
 * responses in default shared preferences, and decides from them whether to show the rating nudge.
 * Each construction updates the start and day counters, and the view holders write the response
 * dates under the same keys. shouldShowNudge reads those values, and recordDismissal feeds back
 * into it.
 */
package `in`.sytatra.nudge.rules

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import `in`.sytatra.util.DateFormatter
import `in`.sytatra.nudge.logTag
import java.util.concurrent.TimeUnit

class RatingsFeedbackTracker(val context: Context): NudgeConfig() {

    /**
     * Every construction counts as one app start, so creating this object more than once per
     * launch inflates the counters.
     */
    init {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ppstrtcnt", getStartCount() + 1).apply()
        // On the first launch the stored date is 0, so it never matches today and that start also
        // counts as a distinct day.
        if (DateFormatter.format(System.currentTimeMillis()).take(6) != DateFormatter.format(getLastAppOpenDate()).take(6))  {//ddMMyy: another calendar day than the last open
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("dstnctdyscnt", getDistinctDayCount() + 1).apply()
        }
        // The open date is stored only after the comparison above, so that check sees the previous
        // open rather than this one.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("pppnlstdy", System.currentTimeMillis()).apply()
        Log.d(logTag(context), "RatingsFeedback - start count: ${getStartCount()}, distinct days: ${getDistinctDayCount()}, app open last date: ${DateFormatter.format(getLastAppOpenDate())}, ratings given last date: ${DateFormatter.format(getLastRatingDate())}, feedback given last date: ${DateFormatter.format(getLastFeedbackDate())}, dismiss count: ${getDismissCount()}, app shared date: ${DateFormatter.format(getAppSharedDate())}, app sharing refused date: ${DateFormatter.format(getAppSharingRefusedDate())}")
    }

    /**
     * Returns false once the dismissal limit is reached. Otherwise, if no rating, feedback or
     * nudge date exists, only the start and day thresholds decide; if any date exists, only the
     * most recent one is checked against its own waiting period.
     */
    fun shouldShowNudge(): Boolean {
        val startCount = getStartCount()
        val distinctDayCount = getDistinctDayCount()
        val dismissCount = getDismissCount()
        val lastRatingDate = getLastRatingDate()
        val lastFeedbackDate = getLastFeedbackDate()
        val lastNudgeDate = PreferenceManager.getDefaultSharedPreferences(context).getLong("lsydsmsspstpndt", 0)
        val today = System.currentTimeMillis()

        val startConditionsMet = if (startCount >= minStartCount && distinctDayCount >= minDistinctDays) {
            true
        }else{//start conditions are not satisfied
            false
        }

        // After three dismissals the nudge is never shown again, because nothing shown here resets
        // the count.
        return if (dismissCount < maxDismissCount){
            // Rating and feedback both use the 60-day wait, while a dismissed nudge uses 10 days;
            // a date of 0 means the event never happened, so it is dropped.
            val criteria = mutableListOf(DateAndDaysCriteria(lastRatingDate, minDaysSinceRating), DateAndDaysCriteria(lastFeedbackDate, minDaysSinceRating), DateAndDaysCriteria(lastNudgeDate, minDaysSinceNudge)).filter {
                it.date != 0L
            }.toMutableList()
            if (criteria.isEmpty()){
                startConditionsMet
            }else{
                // For example, with a rating 20 days ago and a dismissal 12 days ago, the
                // dismissal is newer, and 12 >= 10 returns true even though the rating is under 60
                // days old.
                criteria.sortWith(CriteriaOrder.DateDescendingComparator) //sort by latest date first
                val days = TimeUnit.MILLISECONDS.toDays(today.minus(criteria[0].date))
                days >= criteria[0].minDays
            }
        }else
            false
    }
    

    /**
     * A dismissal stamps the nudge date, which restarts the 10-day wait, and counts toward the
     * limit of three.
     */
    fun recordDismissal(){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lsydsmsspstpndt", System.currentTimeMillis()).apply()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("rtngsfdbkdsmssmxcnt", getDismissCount() + 1).apply()
    }


    private fun getLastRatingDate(): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("rtggvnndggndt", 0)
    }

    private fun getLastFeedbackDate(): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("fdbkggvnndggndt", 0)
    }

    fun getStartCount(): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("ppstrtcnt", 0)
    }

    fun getDistinctDayCount(): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("dstnctdyscnt", 0)
    }

    private fun getLastAppOpenDate(): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("pppnlstdy", 0)
    }

    private fun getDismissCount(): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("rtngsfdbkdsmssmxcnt", 0)
    }

    fun getAppSharingRefusedDate(): Long{
        return  PreferenceManager.getDefaultSharedPreferences(context).getLong("ppshrrfsdddt", 0)
    }

    fun getAppSharedDate(): Long{
        return  PreferenceManager.getDefaultSharedPreferences(context).getLong("ppshrddt", 0)
    }

    companion object
}
