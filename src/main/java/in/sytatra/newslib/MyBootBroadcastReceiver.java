/*
 * Handles every broadcast it receives, whatever its action, by enqueuing one feed download job
 * with an empty intent.
 */
package in.sytatra.newslib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadFeedsPeriodicallyIntentService.enqueueFeedsDownload(context, new Intent());
    }
}
