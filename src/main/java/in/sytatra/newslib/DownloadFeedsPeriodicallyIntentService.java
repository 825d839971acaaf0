package in.sytatra.newslib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import in.sytatra.hindinews2.App;

public class DownloadFeedsPeriodicallyIntentService extends JobIntentService {
    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueFeedsDownload(Context context, Intent work) {
        // One fixed ID, so every enqueue from here uses the same job ID.
        final int JOB_ID = 0x3E8; // The job ID associated with this service's work
        ComponentName componentName = new ComponentName(context, DownloadFeedsPeriodicallyIntentService.class);
        enqueueWork(context, componentName, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ((App) getApplication()).downloadFeedsPeriodically(false);
    }

}
