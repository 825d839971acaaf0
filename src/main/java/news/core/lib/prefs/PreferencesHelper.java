package news.core.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

// Longs kept in the default preferences under numbered keys ("frstrsynctm" + key); FeedUpdateTracker
// keeps each sync type's last sync time here, so key 1 is the full update's.
public class PreferencesHelper {
    private static final String KEY_PREFIX = "frstrsynctm";
    private final SharedPreferences mSharedPref;

    public PreferencesHelper(Context context) {
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public long getLong(int key) {
        return mSharedPref.getLong(KEY_PREFIX + key, 0);
    }

    public void setLong(int key, long value) {
        mSharedPref.edit().putLong(KEY_PREFIX + key, value).apply();
    }
}
