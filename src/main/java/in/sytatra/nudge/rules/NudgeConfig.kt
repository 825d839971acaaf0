package `in`.sytatra.nudge.rules

sealed class NudgeConfig {
    

    val minStartCount = 10
    val minDistinctDays = 3
    val minDaysSinceNudge = 10
    val minDaysSinceRating = 60
    val reminderIntervalDays = 7
    val maxDismissCount = 3

    data class DateAndDaysCriteria(val date: Long, val minDays: Int)

    class CriteriaOrder {

        companion object DateDescendingComparator: Comparator<DateAndDaysCriteria> {
            override fun compare(first: DateAndDaysCriteria, second: DateAndDaysCriteria): Int {
                return if (first.date >= second.date)
                    -1
                else
                    1
            }

        }
    }
}
