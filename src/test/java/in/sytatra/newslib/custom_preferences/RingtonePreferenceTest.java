/*
 * Checks the summary RingtonePreference shows for the system default sound URIs, a media-store
 * entry, a missing entry and null, with both the plain and the formatted summary attributes. It
 * also checks how the preference inflated from pref_notification takes its URI from stored shared
 * preferences. Before each test the media-store authority is served by
 * SettingsTest.MediaStoreProvider, which supplies CHIME's title.
 */
package in.sytatra.newslib.custom_preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.preference.PreferenceManager;

import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.SettingsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingtonePreferenceTest {

    private static final String KEY = "notifications_new_message_ringtone";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registering the provider under MediaStore.AUTHORITY routes the preference's title
        // lookups to it.
        Robolectric.setupContentProvider(SettingsTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void summaryNamesDefaultSoundsAndMediaTitlesElseFallsBack() {
        RingtonePreference preference = new RingtonePreference(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.summary, "Pick a sound").build());
        preference.updateRingtone(Settings.System.DEFAULT_NOTIFICATION_URI, false);
        // Each default URI is named by its own fixed summary rather than looked up in the media
        // store.
        assertEquals("Default notification sound", preference.getSummary());
        preference.updateRingtone(Settings.System.DEFAULT_ALARM_ALERT_URI, false);
        assertEquals("Default alarm sound", preference.getSummary());
        preference.updateRingtone(Settings.System.DEFAULT_RINGTONE_URI, false);
        assertEquals("Default ringtone", preference.getSummary());
        preference.updateRingtone(SettingsTest.CHIME, false);
        assertEquals("Chime", preference.getSummary());
        // A sound the media store no longer has, and silence, show the summary given.
        preference.updateRingtone(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "8"), false);
        assertEquals("Pick a sound", preference.getSummary());
        preference.updateRingtone(null, false);
        assertEquals("Pick a sound", preference.getSummary());

        // With pref_summaryHasRingtone set, the title fills the %s: "Sound: %s" with Chime gives
        // "Sound: Chime".
        RingtonePreference formatted = new RingtonePreference(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.pref_summaryHasRingtone, "Sound: %s").build());
        formatted.updateRingtone(SettingsTest.CHIME, false);
        assertEquals("Sound: Chime", formatted.getSummary());
    }

    @Test
    public void storedValueWinsOverTheXmlDefaultAndEmptyStaysSilent() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, inflating applies the XML default, the default notification URI,
        // and also writes it under KEY.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, inflate().getRingtoneUri());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI.toString(), prefs.getString(KEY, null));

        // A stored empty string means silence: the URI is null and the empty string stays, not
        // replaced by the default.
        prefs.edit().putString(KEY, "").commit();
        assertNull(inflate().getRingtoneUri());
        assertEquals("", prefs.getString(KEY, null));

        prefs.edit().putString(KEY, SettingsTest.CHIME.toString()).commit();
        assertEquals(SettingsTest.CHIME, inflate().getRingtoneUri());
    }

    private RingtonePreference inflate() {
        // Each call inflates pref_notification afresh, so each one reads the value stored at that
        // moment.
        return new PreferenceManager(context).inflateFromResource(context, R.xml.pref_notification, null)
                .findPreference(KEY);
    }
}
