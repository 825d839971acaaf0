/*
 * Converts feed date strings into epoch milliseconds and epoch times into short Hindi "ago"
 * labels. parseDate tries seven SimpleDateFormat patterns in a fixed order, returning the first
 * success and 0 when all of them fail. The feed parsers call it once per item. testDateParsing
 * runs sample strings through it and logs the formatted results.
 */
package `in`.sytatra.hindinews2.utils

import android.util.Log
import `in`.sytatra.util.DateFormatter
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

object DateTimeUtils {
    /**
     * Uses the largest unit the delay exceeds, and integer division floors the count. A delay not
     * above minuteMillis, including a future timestamp with a negative delay, gives "1मि पहले".
     */
    fun getDelayInWords(timeMillis: Long): String {
        val delay = System.currentTimeMillis() - timeMillis
        return when {
            delay > DateFormatter.dayMillis() -> "${(delay/DateFormatter.dayMillis())}दि पहले"
            delay > DateFormatter.hourMillis() -> "${(delay/DateFormatter.hourMillis())}घं पहले"
            delay > DateFormatter.minuteMillis() -> "${(delay/DateFormatter.minuteMillis())}मि पहले"
            else -> "1मि पहले"
        }

    }

    // Tries each known feed date format in turn; returns 0 if none matches.
    fun parseDate(pubDate: String): Long {
        // DateFormat.parse accepts a matching prefix and ignores trailing text, so order matters.
        // "Wed, 06 Mar 2019 05:26:00 GMT" would also fit the last pattern, but there it would lose
        // its zone.
        try {
            val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
            val gc = GregorianCalendar()
            gc.time = sdf.parse(pubDate)
            return gc.timeInMillis
        } catch (ex: Exception) {
        }
        try {
            // Full weekday and month names with a 12-hour clock, as in "Wednesday, March 06, 2019
            // 12:38 PM". The string has no zone, so it is read in the device's default zone.
            val sdf = SimpleDateFormat("EEEEE, MMMMM dd, yyyy hh:mm a", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getDefault()
            val gc = GregorianCalendar()
            gc.time = sdf.parse(pubDate)
            return gc.timeInMillis
        } catch (ex: Exception) {
        }
        try {
            // Space-separated date and time with a numeric offset, as in the first test sample.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.ENGLISH)
            val gc = GregorianCalendar()
            gc.time = sdf.parse(pubDate)
            return gc.timeInMillis
        } catch (ex: Exception) {
        }
        try {
            // The same layout with a literal T, as in "2019-03-06T12:19:33+05:30".
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            val gc = GregorianCalendar()
            gc.time = sdf.parse(pubDate)
            return gc.timeInMillis
        } catch (ex: Exception) {
        }
        try {
            // No weekday, as in "6 Mar 2019 07:32:26 GMT". A one-digit day still fits dd when
            // parsing.
            val sdf = SimpleDateFormat("dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
            val gc = GregorianCalendar()
            gc.time = sdf.parse(pubDate)
            return gc.timeInMillis
        } catch (ex: Exception) {
        }
        try {
            // No space after the comma, and a two-digit year that yy places within
            // SimpleDateFormat's century window.
            val sdf = SimpleDateFormat("EEE,dd MMM yy HH:mm:ss Z", Locale.ENGLISH)
            val gc = GregorianCalendar()
            gc.time = sdf.parse(pubDate)
            return gc.timeInMillis
        } catch (ex: Exception) {
        }
        return try {
            // Last resort without a zone, so the time is read in the device's default zone.
            val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH)
            val gc = GregorianCalendar()
            gc.time = sdf.parse(pubDate)
            gc.timeInMillis
        } catch (ex: Exception) {
            // A result of 0 means the epoch start, which getDelayInWords would show as many days
            // ago.
            Log.d("hindinews2", "Date format error: $pubDate")
            0
        }
    }

    /**
     * Only logs the results and asserts nothing, so a failed parse shows up as the formatted 0
     * value.
     */
    fun testDateParsing() {
        var parsed: Long
        parsed = parseDate("2017-08-02 20:01:08+05:30")
        Log.d("hindinews2","parsed date: " + DateFormatter.format(parsed))

        parsed = parseDate("Wednesday, March 06, 2019 12:38 PM")
        Log.d("hindinews2","parsed date: " + DateFormatter.format(parsed))
        parsed = parseDate("Wed, 06 Mar 2019 05:26:00 GMT")
        Log.d("hindinews2","parsed date: " + DateFormatter.format(parsed))
        parsed = parseDate("2019-03-06T12:19:33+05:30")
        Log.d("hindinews2","parsed date: " + DateFormatter.format(parsed))
        parsed = parseDate("6 Mar 2019 07:32:26 GMT")
        Log.d("hindinews2","parsed date: " + DateFormatter.format(parsed))
    }
}
