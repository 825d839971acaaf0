/*
 * Turns an incoming Firebase Cloud Messaging message into a system notification that opens
 * Main2Activity. Only messages with a notification payload produce anything beyond log lines. For
 * those, the title, the body and every data key are packed into the launch intent's extras. The
 * data map also supplies an optional channel id, an expanded title and text, and a photo URL for
 * the large icon. The sound comes from a shared preference, and every notification is posted under
 * the same id.
 */
package `in`.sytatra.newslib

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso
import java.io.IOException
import `in`.sytatra.hindinews2.Main2Activity
import `in`.sytatra.hindinews2.R

open class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Data-only messages are just logged; a notification is built only when a notification payload
     * is present.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("hindinews2", "From: " + remoteMessage.from)

        // Check if message contains a feeds payload.
        if (remoteMessage.data.size > 0) {
            Log.d("hindinews2", "RemoteMessage feeds: " + remoteMessage.data)
        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.d("hindinews2", "RemoteMessage Body: " + remoteMessage.notification!!.body)

            val title = remoteMessage.notification!!.title
            val body = remoteMessage.notification!!.body
            val data = remoteMessage.data

            val mainAct = Intent(
                this, Main2Activity::class.java
            )
            val extras = Bundle()
            // The fixed keys are written first, so a data key with the same name, such as
            // message_title, overwrites the notification title that the activity receives.
            extras.putString("messagetype", "gen_not")
            extras.putString("message_title", title)
            extras.putString("msg_detail", body)
            if (data.size > 0) {
                for (key in data.keys) {
                    extras.putString(key, data[key])
                }
            }
            mainAct.putExtras(extras)
            // SINGLE_TOP lets an existing Main2Activity at the top of the stack receive this
            // intent instead of a second copy being created.
            mainAct.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The task stack places Main2Activity's declared parent beneath it, so Back from the
            // opened activity returns to that parent. Request code 0 with FLAG_UPDATE_CURRENT
            // reuses one PendingIntent and replaces its extras with those of the newest message.
            val resultPendingIntent =
                TaskStackBuilder.create(this).run {
                    addParentStack(Main2Activity::class.java)
                    addNextIntent(mainAct)
                    getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }

            // Extract metadata
            val feedTitle = if (data.containsKey("message_title")) data["message_title"] else null
            val feedText = if (data.containsKey("msg_detail")) data["msg_detail"] else null
            val photoUrl = if (data.containsKey("photo_url")) data["photo_url"] else null
            // The channel id falls back to "default" when the data map lacks the
            // notfication_channel_id key.
            val notificationChannelId = (if (data.containsKey("notfication_channel_id"))
                data["notfication_channel_id"] else null) ?: "default"
            Log.d(
                "hindinews2",
                "NotificationsUtils.showFirebaseNotifcation: title: " + feedTitle
                        + "text: " + feedText
                        + "Channel Id: " + notificationChannelId
            )
            // The sound URI is read from the notifications_new_message_ringtone preference,
            // falling back to the system default notification sound when that preference is unset.
            val notificationBuilder =
                NotificationCompat.Builder(this, notificationChannelId)
                    .setSmallIcon(R.drawable.ic_stat_hindi_news_status_bar_icon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setTicker(title)
                    .setAutoCancel(true)
                    .setSound(
                        Uri.parse(
                            PreferenceManager.getDefaultSharedPreferences(this)
                                .getString(
                                    "notifications_new_message_ringtone",
                                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                                        .toString()
                                )
                        )
                    )
                    .apply {
                        // Picasso's get() downloads the image synchronously on the calling thread.
                        // An IOException is swallowed, so the notification is still shown, just
                        // without a large icon.
                        try {
                            setLargeIcon(
                                Picasso.get()
                                    .load(photoUrl)
                                    .get()
                            )
                        } catch (e: IOException) {
                        }
                    }
            // BigTextStyle is applied only when the data map carries both a non-empty
            // message_title and a non-empty msg_detail. Otherwise the collapsed title and body are
            // all that show.
            if (!TextUtils.isEmpty(feedTitle) && !TextUtils.isEmpty(feedText)) {
                notificationBuilder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .setBigContentTitle(feedTitle)
                        .bigText(feedText)
                )
            }
            notificationBuilder.setContentIntent(resultPendingIntent)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Posting with the fixed id 0 replaces any notification this service posted earlier
            // instead of adding another.
            notificationManager.notify(
                0,
                notificationBuilder.build())
        }

    }
}
