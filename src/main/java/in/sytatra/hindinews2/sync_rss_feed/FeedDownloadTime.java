/*
 * Decides for each feed whether an RSS download is due. It keeps each feed's last sync time in the
 * default shared preferences, under a key made of a fixed prefix plus the feed ID. Callers record
 * a sync with saveLastSyncTime, or clear it with resetLastSyncTime so the next check passes, and
 * call isTimeForSync before downloading. A user refresh waits 30 minutes and any other request
 * waits 60; periodic syncs of feed 0 are skipped outside daytime hours.
 */
package in.sytatra.hindinews2.sync_rss_feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import in.sytatra.util.DateFormatter;

import java.util.Calendar;

public class FeedDownloadTime
{
    /**
     * Both intervals are in minutes; a user refresh uses the shorter one.
     */
    private static final int SYNC_FREQUENCY = 60;
    private static final int SYNC_FREQUENCY_IF_USER_REFRESH = 30;
    private static final String LAST_SYNC_TIME_PREFERENCE = "lstsynctmpref";
    private SharedPreferences mSharedPref;

    public FeedDownloadTime(Context context)
    {
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public synchronized void resetLastSyncTime(final int feedID)
    {
        // Zero is also the value read for a feed never synced, so the elapsed time becomes the
        // whole epoch and exceeds either interval.
        saveLastSyncTime(feedID, 0);
    }

    public synchronized void saveLastSyncTime(final int feedID)
    {
        saveLastSyncTime(feedID, System.currentTimeMillis());
    }

    private void saveLastSyncTime(final int feedID, long time)
    {
        SharedPreferences.Editor editor = mSharedPref.edit();

        editor.putLong(preferenceKeyFor(feedID), time);
        // apply writes to disk asynchronously, but getLastSyncTime sees the new value at once.
        editor.apply();
    }

    public long getLastSyncTime(final int feedID)
    {
        return mSharedPref.getLong(preferenceKeyFor(feedID), 0);
    }

    private String preferenceKeyFor(final int feedID)
    {
        return LAST_SYNC_TIME_PREFERENCE + String.valueOf(feedID);
    }

    public boolean isTimeForSync(final int feedID, boolean isPeriodicSync, boolean isUserRefresh)
    {
        Log.d("hindinews2", "FeedDownloadTime.isTimeForSync: , feedId: " + feedID + ", isPeriodicSync: "
                + isPeriodicSync + ", isUserRefresh: " + isUserRefresh + ", last sync time: "
                + DateFormatter.INSTANCE.format(getLastSyncTime(feedID)));

        // Periodic runs of feed 0 are gated by isDay before any interval check; user or
        // non-periodic requests for feed 0 are not.
        if (feedID == 0 && isPeriodicSync && !isDay())
            return false;

        int frequency =  isUserRefresh ? SYNC_FREQUENCY_IF_USER_REFRESH : SYNC_FREQUENCY;

        long freqInMillis = DateFormatter.INSTANCE.minutesToMillis(frequency);

        // The comparison is strictly greater: with a last sync at 10:00, a user refresh at 10:31
        // gives 31 > 30 and returns true, while a normal request at that time gives 31 < 60 and
        // returns false; exactly 30 minutes later is still false.
        return System.currentTimeMillis() - getLastSyncTime(feedID) > freqInMillis;
    }

    private boolean isDay() {
        Calendar current = Calendar.getInstance();

        // Both bounds are exclusive, so daytime is hours 7 through 18 on the device's local clock,
        // that is 07:00 to 18:59.
        return current.get(Calendar.HOUR_OF_DAY) > 6 &&
                current.get(Calendar.HOUR_OF_DAY) < 19;
    }
}
