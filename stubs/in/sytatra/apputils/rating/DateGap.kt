// Stand-in for in.sytatra.apputils.rating.DateGap (unserved library of the app's maker): a date and
// the days that must pass after it.
package `in`.sytatra.apputils.rating

data class DateGap(val date: Long, val gapDays: Int)
