/*
 * Sends in-process sync status broadcasts through LocalBroadcastManager, so receivers registered
 * for BROADCAST_SYNC_STATUS learn which feed's sync started or finished. Each intent carries the
 * feed ID under FEED_ID and SYNC_STARTING or SYNC_COMPLETE under FEED_STATUS; the two send methods
 * differ only in that status value.
 */
package in.sytatra.hindinews2.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastUtils
{
    //Broadcast when RSS sync starts or completes
    public static final String BROADCAST_SYNC_STATUS = "broadcast_sync_status";
    //Constants for sending data in intent
    public static final String FEED_ID = "feed_id";
    public static final String FEED_STATUS = "feed_status";

    public static final int SYNC_STARTING = 0;
    public static final int SYNC_COMPLETE = 1;

    public static void broadcastSyncStarting(Context context, int id)
    {
        Intent intent = new Intent(BROADCAST_SYNC_STATUS);
        intent.putExtra(FEED_ID, id);
        intent.putExtra(FEED_STATUS, SYNC_STARTING);

        // Local broadcasts reach only receivers registered with this process's
        // LocalBroadcastManager, not other apps.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastSyncComplete(Context context, int id)
    {
        Intent intent = new Intent(BROADCAST_SYNC_STATUS);
        intent.putExtra(FEED_ID, id);
        intent.putExtra(FEED_STATUS, SYNC_COMPLETE);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
