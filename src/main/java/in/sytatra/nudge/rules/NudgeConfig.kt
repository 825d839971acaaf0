/*
 * Holds the thresholds that gate the rating nudge, and a comparator that sorts date and
 * minimum-day pairs so the latest date comes first.
 */
package `in`.sytatra.nudge.rules

sealed class NudgeConfig {
    

    @JvmField val minStartCount = 10
    @JvmField val minDistinctDays = 3
    val minDaysSinceNudge = 10
    val minDaysSinceRating = 60
    @JvmField val reminderIntervalDays = 7
    val maxDismissCount = 3

    data class DateAndDaysCriteria(val date: Long, val minDays: Int)

    class CriteriaOrder {

        companion object DateDescendingComparator: Comparator<DateAndDaysCriteria> {
            override fun compare(first: DateAndDaysCriteria, second: DateAndDaysCriteria): Int {
                // Equal dates also return -1, so the comparator never reports a tie.
                return if (first.date >= second.date)
                    -1
                else
                    1
            }

        }
    }
}
