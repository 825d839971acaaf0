/*
 * Creates the app's notification channels and posts two kinds of notification: one for the newest
 * stored news item and one for an incoming Firebase message. Both build a PendingIntent that opens
 * Main2Activity with its parent stack, use the status bar icon and the ringtone from MyPrefsUtils,
 * and try to attach a downloaded large image. Each kind posts under a fixed ID, so a new
 * notification replaces the previous one of its kind. On Android O and later, createChannels must
 * run before posting, because the builders name DEFAULT_CHANNEL or a channel ID taken from message
 * data.
 */
package in.sytatra.hindinews2.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.squareup.picasso.Picasso;

import in.sytatra.hindinews2.Main2Activity;
import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.database.NewsItemsDatabase;
import in.sytatra.hindinews2.database.NewsTable;
import in.sytatra.hindinews2.database_utils.DatabaseUtils;
import in.sytatra.hindinews2.feeds_and_urls.FeedsInfo;
import in.sytatra.hindinews2.recyclerview.item.NewsItem;

import java.io.IOException;
import java.util.Map;

public class NotificationsUtils
{
    /**
     * News notifications use NOTIFICATION_ID on DEFAULT_CHANNEL; Firebase messages use
     * FIREBASE_NOTIFICATIONS_ID on a channel chosen by the message.
     */
    public static final String DEFAULT_CHANNEL = "default";
    public static final int NOTIFICATION_ID = 0;
    public static final String APP_UPDATE_CHANNEL = "app_update";
    public static final int FIREBASE_NOTIFICATIONS_ID = 1;

    /**
     * No instances are created; every member is static.
     */
    private NotificationsUtils()
    {

    }

    public static void createChannels(Context context)
    {
        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; older versions ignore the channel ID passed to
            // NotificationCompat.Builder.
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the NotificationChannel
            CharSequence name = "News";
            String description = "Notification for news updates";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Re-creating an existing channel ID updates only its name and description, so this
            // can run on every start.
            NotificationChannel mChannel = new NotificationChannel(DEFAULT_CHANNEL, name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            mNotificationManager.createNotificationChannel(mChannel);

            // create android channel
            NotificationChannel appUpdateChannel;
                name = "App update notification";
                description = "Notifications for app updates";
                // Low importance posts app update notices without sound.
                importance = NotificationManager.IMPORTANCE_LOW;
                appUpdateChannel = new NotificationChannel(APP_UPDATE_CHANNEL, name, importance);
                appUpdateChannel.setDescription(description);
                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                mNotificationManager.createNotificationChannel(appUpdateChannel);
        }
    }

    public static void showNewNewsNotification(final Context context)
    {
        Log.d("hindinews2", "NotificationsUtils.showNewNewsNotification: ");

        // Runs on a new thread because the database query and the synchronous Picasso get() below
        // block and must stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NewsItemsDatabase db = NewsItemsDatabase.getDatabase(context);

                final NewsTable newsItem = db.newsItemsDao().getTopmostNews(0, FeedsInfo.GOOGLE_NEWS);

                // With nothing stored yet there is nothing to announce.
                if (newsItem == null)
                    return;

                NewsItem item = (NewsItem) DatabaseUtils.getNewsItem(newsItem);

                if (item != null) {
                    MyPrefsUtils prefsUtils = new MyPrefsUtils(context);
                    // The setting is checked only after the database read, so the query runs even
                    // when notifications are off.
                    if (prefsUtils.isNotificationOn()) {
                        Intent intent = new Intent(context, Main2Activity.class);
                        // The activity receives the article link under the key returned by
                        // getURL_TO_OPEN.
                        intent.putExtra(Main2Activity.getURL_TO_OPEN(), item.link);

                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                        // Adding the parent stack makes Back from the opened activity go to its
                        // declared parent instead of leaving the app.
                        stackBuilder.addParentStack(Main2Activity.class);
                        stackBuilder.addNextIntent(intent);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent
                        // and replaces its extras, so a tap opens the latest link.
                        PendingIntent pendingIntent =
                                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                        String appName = context.getString(R.string.app_name);
                        String title = item.title;
                        // Passed to setWhen, so the notification shows the item's publication time
                        // rather than the posting time.
                        long timeInMills = item.pubDate;

                        NotificationCompat.Builder builder =
                                new NotificationCompat.Builder(context, DEFAULT_CHANNEL)
                                        .setSmallIcon(R.drawable.ic_stat_hindi_news_status_bar_icon)
                                        .setContentTitle(appName)
                                        .setContentText(title)
                                        .setTicker(title)
                                        .setAutoCancel(true)
                                        .setSound(Uri.parse(prefsUtils.notificationRingtone())) //notifications_new_message_ringtone
                                        .setWhen(timeInMills);

                        Bitmap bitmap;
                        try
                        {
                            if (!TextUtils.isEmpty(item.imgSrc))
                            {
                                // The image is downloaded synchronously and center-cropped to the
                                // _24dp dimension both ways; a failed download throws IOException
                                // and the notification is posted without an image.
                                bitmap = Picasso.get().load(item.imgSrc).resizeDimen(R.dimen._24dp, R.dimen._24dp)
                                        .centerCrop().get();

                                if (bitmap != null)
                                    builder.setLargeIcon(bitmap);
                            }
                        } catch (IOException e)
                        {
                        }


                        // When expanded, the big text style shows the full title under the app
                        // name.
                        NotificationCompat.BigTextStyle appNameBigStyle =
                                new NotificationCompat.BigTextStyle();
                        appNameBigStyle.setBigContentTitle(appName);
                        appNameBigStyle.bigText(title);
                        builder.setStyle(appNameBigStyle);

                        builder.setContentIntent(pendingIntent);

                        NotificationManager manager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The fixed ID replaces any earlier news notification instead of stacking
                        // them.
                        manager.notify(NOTIFICATION_ID, builder.build());
                        Log.d("hindinews2", "NotificationsUtils.showNewNewsNotification: end");

                    }
                }
            }





        }).start();
    }

    public static void showFirebaseNotifcation(Context context, String notificationTitle,
                                               String notificationText, Map<String, String> remoteMessageData)
    {
        Intent intent = new Intent(context, Main2Activity.class);

        // The bundle starts with the notification title and text, then every data entry is copied
        // in, so a data key equal to TITLE or MESSAGE_BODY_DETAILED overwrites the parameter value
        // in the extras.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseUtils.TITLE, notificationTitle);
        bundle.putString(FirebaseUtils.MESSAGE_BODY_DETAILED, notificationText);
        if(remoteMessageData.size() > 0 )
        {
            for (String key : remoteMessageData.keySet())
            {
                String val = remoteMessageData.get(key);
                bundle.putString(key, val);
            }
        }

        intent.putExtras(bundle);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(Main2Activity.class);
        stackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
        // message's bundle.
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Title, text and photo for the expanded view come only from the data map, while the
        // collapsed view uses the method parameters.
        String title = null;
        String text = null;
        String photo = null;
        String channelID = null;

        if (remoteMessageData.containsKey(FirebaseUtils.TITLE))
            title = remoteMessageData.get(FirebaseUtils.TITLE);
        if(remoteMessageData.containsKey(FirebaseUtils.MESSAGE_BODY_DETAILED))
            text = remoteMessageData.get(FirebaseUtils.MESSAGE_BODY_DETAILED);
        if (remoteMessageData.containsKey(FirebaseUtils.PHOTO_URL))
            photo = remoteMessageData.get(FirebaseUtils.PHOTO_URL);

        if (remoteMessageData.containsKey(FirebaseUtils.NOTIFICATION_CHANNEL_ID))
            channelID = remoteMessageData.get(FirebaseUtils.NOTIFICATION_CHANNEL_ID);

        // Messages without a channel ID go to DEFAULT_CHANNEL.
        if (channelID == null)
            channelID = NotificationsUtils.DEFAULT_CHANNEL;

        Log.d("hindinews2", "NotificationsUtils.showFirebaseNotifcation: title: " + title +
                "text: " + text + "Channel Id: " + channelID);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelID)
                        .setSmallIcon(R.drawable.ic_stat_hindi_news_status_bar_icon)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationText)
                        .setTicker(notificationTitle)
                        .setAutoCancel(true)
                        .setSound(Uri.parse(new MyPrefsUtils(context).notificationRingtone())); //notifications_new_message_ringtone

        Bitmap bitmap;
        try
        {
            // This is a blocking download on the caller's thread, and a failed download also lands
            // in the catch below.
            bitmap = Picasso.get().load(photo)
                            .get();

            builder.setLargeIcon(bitmap);

        } catch (IOException | IllegalArgumentException e)
        {
            // Picasso refuses an empty photo URL: the notification goes without the picture.
        }

        // The expanded style is set only when the data map supplied both a title and a text;
        // otherwise the notification keeps its single-line form.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text))
        {
            NotificationCompat.BigTextStyle appNameBigStyle = new NotificationCompat.BigTextStyle();

            appNameBigStyle.setBigContentTitle(title);
            appNameBigStyle.bigText(text);

            builder.setStyle(appNameBigStyle);
        }

        builder.setContentIntent(pendingIntent);

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID means a new message replaces the previous Firebase notification but leaves
        // the news notification alone.
        manager.notify(FIREBASE_NOTIFICATIONS_ID, builder.build());
    }

}
