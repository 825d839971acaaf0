package in.sytatra.newslib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import z.i.e.t;
import z.i.e.u;

public class DownloadFeedsPeriodicallyIntentService extends u {
    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueFeedsDownload(Context context, Intent work) {
        // One fixed ID is passed to both calls below, so every enqueue from here uses the same job
        // ID.
        final int JOB_ID = 0x3E8; // The job ID associated with this service's work
        ComponentName componentName = new ComponentName(context, DownloadFeedsPeriodicallyIntentService.class);
        // Holding u.l across lookup, ID check and enqueue keeps concurrent callers from
        // interleaving these steps.
        synchronized (u.l) {
            t workEnqueuer = u.b(context, componentName, true, JOB_ID);
            workEnqueuer.b(JOB_ID);
            workEnqueuer.a(work);
        }
    }

}
