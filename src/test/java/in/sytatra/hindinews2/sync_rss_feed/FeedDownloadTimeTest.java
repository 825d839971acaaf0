/*
 * Tests FeedDownloadTime.isTimeForSync against the last-sync time kept per section and against the
 * local hour. The helpers write a past sync time into the default preferences and swap the default
 * time zone so the current instant reads as a chosen hour; saveZone and restoreZone put the
 * original zone back so later tests are unaffected.
 */
package in.sytatra.hindinews2.sync_rss_feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FeedDownloadTimeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built once, while the tests write preferences afterwards, so the checks rely on it reading
     * them at each call.
     */
    private final FeedDownloadTime time = new FeedDownloadTime(context);
    private TimeZone zone;

    @Before
    public void saveZone() {
        zone = TimeZone.getDefault();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Section's last sync, minutes ago, under FeedDownloadTime's own preference key. */
    private void syncedMinutesAgo(int section, long minutes) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("lstsynctmpref" + section, System.currentTimeMillis() - minutes * 60_000).commit();
    }

    /** A default time zone in which it is now hour:30. */
    private static void localTime(int hour) {
        long utcMinutes = System.currentTimeMillis() / 60_000 % 1440;
        // Finds the offset that moves now to hour:30, kept within -720..719 minutes. Example: at
        // 10:00 UTC, utcMinutes is 600; for hour 7, 450 - 600 = -150, Java's remainder keeps -150,
        // adding 2160 gives 2010, mod 1440 gives 570, minus 720 gives -150, so local time is
        // 07:30.
        long offset = ((hour * 60 + 30 - utcMinutes) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60_000, "test"));
    }

    @Test
    public void syncsAfterSixtyMinutesOrThirtyForAUserRefresh() {
        syncedMinutesAgo(1, 59);
        // After 59 minutes a plain sync is not due yet, but a user refresh is.
        assertFalse(time.isTimeForSync(1, false, false));
        assertTrue(time.isTimeForSync(1, false, true));
        syncedMinutesAgo(1, 61);
        assertTrue(time.isTimeForSync(1, false, false));
        syncedMinutesAgo(1, 29);
        // After 29 minutes even a user refresh is too soon.
        assertFalse(time.isTimeForSync(1, false, true));
    }

    @Test
    public void periodicSyncOfSectionZeroOnlyByDay() {
        // After a reset only the hour decides; with the second argument true, section 0 syncs from
        // the 7:30 to the 18:30 case, while false, or section 1, syncs at every hour.
        time.resetLastSyncTime(0);
        time.resetLastSyncTime(1);
        for (int hour = 0; hour < 24; hour++) {
            localTime(hour);
            assertEquals("hour " + hour, hour >= 7 && hour <= 18, time.isTimeForSync(0, true, false));
            assertTrue(time.isTimeForSync(0, false, false));
            assertTrue(time.isTimeForSync(1, true, false));
        }
    }
}
