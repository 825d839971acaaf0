/*
 * Holds the millisecond lengths of a minute, hour and day, and formats timestamps in a fixed
 * US-locale pattern.
 */
package `in`.sytatra.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

  private var minuteMs = 60 * 1000
  private var hourMs = 60 * minuteMs
  private var dayMs = 24 * hourMs

  fun minuteMillis(): Int {
    return minuteMs
  }

  fun hourMillis(): Int {
    return hourMs
  }

  fun dayMillis(): Int {
    return dayMs
  }

  /**
   * A new formatter is made on each call; the pattern is day, month, two-digit year, then 24-hour
   * time.
   */
  fun format(time: Long): String {
    return SimpleDateFormat("ddMMyy HH:mm:ss", Locale.US).format(Date(time))
  }

  fun dayLengthMillis() : Long {
    return dayMs.toLong()
  }

  /**
   * Widens to Long before multiplying, so large minute counts stay exact: 90 gives 5,400,000.
   */
  fun minutesToMillis(minutes: Int) : Long {
    return minutes.toLong() * minuteMs
  }
}
