/*
 * Decides whether a calendar's hour and minute fall in day or night, using stored morning and
 * evening limits and ignoring the date.
 */
package in.sytatra.hindinews2.utils;

import java.util.Calendar;

public class TimeOfDay {

    private Calendar mMorning;
    private Calendar mEvening;

    public TimeOfDay(Calendar morning, Calendar evening) {
        this.mMorning = morning;
        this.mEvening = evening;
    }

    public boolean isDay(Calendar cal) {
        // Day runs from morning inclusive to evening exclusive: with 06:00 and 18:00, 06:00 is day
        // and 18:00 is night.
        return (!isTimeOfDayBefore(mMorning, cal) && isTimeOfDayBefore(mEvening, cal));
    }

    public boolean isNight(Calendar cal) {
        return !isDay(cal);
    }

    // compares hours and minutes; true if time lies before limit
    private boolean isTimeOfDayBefore(Calendar limit, Calendar time) {
        if (time.get(Calendar.HOUR_OF_DAY) < limit.get(Calendar.HOUR_OF_DAY)) return true;
        if (limit.get(Calendar.HOUR_OF_DAY) == time.get(Calendar.HOUR_OF_DAY)) {
            if (time.get(Calendar.MINUTE) < limit.get(Calendar.MINUTE)) return true;
        }
        return false;
    }

}
