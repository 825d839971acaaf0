/*
 * Holds the key names used in Firebase message data and in the bundles and dialog arguments built
 * from it, plus a helper that records a content-selection event in Firebase Analytics.
 * NotificationsUtils reads TITLE, MESSAGE_BODY_DETAILED, PHOTO_URL and NOTIFICATION_CHANNEL_ID
 * from message data, and OpenLinksUtils reuses the keys for dialog arguments.
 */
package in.sytatra.hindinews2.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtils
{
    public static final String BODY = "message_body";
    public static final String TITLE = "message_title";
    public static final String MESSAGE_BODY_DETAILED = "msg_detail";
    public static final String MESSAGE_TYPE = "messagetype";
    public static final String APP_UPDATE = "app_update";
    public static final String GENERAL_NOTIFICATION = "gen_not";
    public static final String PHOTO_URL = "photo_url";
    public static final String URL = "url";
    public static final String APP_URL = "app_url";
    public static final String NOTIFICATION_CHANNEL_ID = "notfication_channel_id";

    /**
     * Logs the selection of an item to analytics.
     * @param item_name Name of the selected item
     */
    public static void log(FirebaseAnalytics mFirebaseAnalytics, String item_name)
    {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        // Logged as the standard SELECT_CONTENT event, so the name appears under the ITEM_NAME
        // parameter.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
