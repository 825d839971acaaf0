/*
 * Reads notification settings from the default shared preferences, the same store FeedDownloadTime
 * uses.
 */
package in.sytatra.hindinews2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;

public class MyPrefsUtils
{
    private Context mContext;
    private SharedPreferences mSharedPref;

    public MyPrefsUtils(Context context)
    {
        mContext = context;
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }


    public boolean isNotificationOn()
    {
        // Notifications count as on until false is stored under this key.
        return mSharedPref.getBoolean("notifications_new_message", true);
    }

    public String notificationRingtone() {
        // With no stored choice, the fallback is the string form of the system's default
        // notification sound URI, which callers pass to Uri.parse.
        return mSharedPref.getString("notifications_new_message_ringtone",
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
    }
}
