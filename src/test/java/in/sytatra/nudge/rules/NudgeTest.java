/*
 * Checks whether the tracker created at app start shows the rating and feedback nudge. Each check
 * writes counters and dates into the Robolectric application's default preferences and then asks
 * RatingsApp.mNudgeForRatingsAndShareAppRules. Every helper call rewrites all six values, so no
 * assertion inherits another's state, and the tests use 0 where a date never happened.
 */
package in.sytatra.nudge.rules;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import in.sytatra.util.RatingsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

/** RatingsFeedbackTracker.shouldShowNudge, on the tracker the app makes at its start. */
@RunWith(RobolectricTestRunner.class)
public class NudgeTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private boolean shows(int starts, int days, int dismissals, long rating, long feedback, long nudge) {
        prefs.edit().putInt("ppstrtcnt", starts).putInt("dstnctdyscnt", days)
                .putInt("rtngsfdbkdsmssmxcnt", dismissals).putLong("rtggvnndggndt", rating)
                .putLong("fdbkggvnndggndt", feedback).putLong("lsydsmsspstpndt", nudge).commit();
        return RatingsApp.mNudgeForRatingsAndShareAppRules.shouldShowNudge();
    }

    private static long daysAgo(int days) {
        // For example, daysAgo(10) is the current time minus 864,000,000 ms.
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
    }

    @Test
    public void dismissCountAtMaximumHidesTheNudge() {
        assertEquals(true, shows(10, 3, 2, 0, 0, 0));
        assertEquals(false, shows(10, 3, 3, daysAgo(100), 0, 0));
    }

    @Test
    public void newestDatedCriterionDecides() {
        // Dates decide, whatever the start conditions.
        assertEquals(true, shows(0, 0, 0, 0, 0, daysAgo(10)));
        // Nine days since the nudge date is under the 10-day gap, while the ten days above give
        // true.
        assertEquals(false, shows(0, 0, 0, 0, 0, daysAgo(9)));
        // The nudge (10 days) is newest: the older rating's 60 days do not count.
        assertEquals(true, shows(0, 0, 0, daysAgo(30), 0, daysAgo(11)));
        // Rating or feedback newest: 60 days.
        assertEquals(false, shows(0, 0, 0, daysAgo(59), 0, daysAgo(100)));
        // Feedback from 30 days ago is newer than the rating, so its 60-day gap applies, and 30 <
        // 60 hides the nudge.
        assertEquals(false, shows(0, 0, 0, daysAgo(100), daysAgo(30), 0));
    }

    @Test
    public void anOpenOnAnotherCalendarDayCountsADayOnce() {
        // This is one second before local midnight, so the stored last-open day is yesterday.
        long lastSecondOfYesterday = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1000;
        prefs.edit().putInt("dstnctdyscnt", 3).putLong("pppnlstdy", lastSecondOfYesterday).commit();
        new RatingsFeedbackTracker(RuntimeEnvironment.getApplication());
        new RatingsFeedbackTracker(RuntimeEnvironment.getApplication());
        // The first construction counts today, taking 3 to 4. The second, on the same day, must
        // not add another.
        assertEquals(4, prefs.getInt("dstnctdyscnt", 0));
    }

    @Test
    public void withoutDatesStartConditionsDecide() {
        // Both thresholds must hold: 9 starts or 2 distinct days fail, while 10 starts with 3 days
        // pass.
        assertEquals(false, shows(9, 3, 0, 0, 0, 0));
        assertEquals(false, shows(10, 2, 0, 0, 0, 0));
        assertEquals(true, shows(10, 3, 0, 0, 0, 0));
    }
}
