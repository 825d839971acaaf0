/*
 * Checks that a boot-completed broadcast ends with one more periodic WorkManager request under the
 * App.DOWNLOAD_FEED_PERIODICALLY tag. The receiver schedules a JobScheduler job for
 * DownloadFeedsPeriodicallyIntentService. The test then takes JobScheduler's place: it binds the
 * service and starts the job with a callback that serves one work item and opens a latch on
 * completion. Only then are the tagged work infos counted again.
 */
package in.sytatra.newslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import in.sytatra.hindinews2.App;

/** The boot broadcast leads to the periodic feed download being enqueued. */
@RunWith(RobolectricTestRunner.class)
public class BootSchedulingTest {

    @Test
    public void bootCompletedEnqueuesThePeriodicFeedDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManager workManager = WorkManager.getInstance(app);
        // Counting before the broadcast makes the check relative, so work tagged earlier in the
        // same process does not upset the expected total.
        int before = workManager.getWorkInfosByTag(App.DOWNLOAD_FEED_PERIODICALLY).get().size();

        // The manifest's receiver gets the broadcast and enqueues work to the JobIntentService
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Draining the main looper lets the receiver run and schedule its job before the pending
        // jobs are read.
        shadowOf(Looper.getMainLooper()).idle();
        JobInfo job = null;
        // If several pending jobs name the service, the last one found is kept; none leaves job
        // null and fails the next assertion.
        for (JobInfo pending : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (pending.getService().getClassName().equals(DownloadFeedsPeriodicallyIntentService.class.getName())) {
                job = pending;
            }
        }
        assertNotNull("job for DownloadFeedsPeriodicallyIntentService", job);

        // Run the job as JobScheduler does: bind the service and start the job; the job's callback
        // hands out the enqueued work (Robolectric keeps the JobInfo only, the receiver's work is an
        // empty intent) and is told when it is complete.
        Queue<JobWorkItem> work = new ArrayDeque<>(List.of(new JobWorkItem(new Intent())));
        CountDownLatch completed = new CountDownLatch(1);
        // dequeueWork hands out the single queued item, then null once the queue is empty;
        // completeWork opens the latch; any other call returns null.
        IJobCallback callback = (IJobCallback) Proxy.newProxyInstance(IJobCallback.class.getClassLoader(),
                new Class<?>[] {IJobCallback.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "dequeueWork": return work.poll();
                        case "completeWork": completed.countDown(); return true;
                        default: return null;
                    }
                });
        // Overriding queryLocalInterface makes asInterface on this binder return the proxy itself,
        // so the service calls it directly.
        Binder callbackBinder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return callback;
            }
        };
        JobParameters params = new JobParameters(callbackBinder, null, job.getId(), job.getExtras(), null,
                null, 0, false, false, false, null, null, null);
        DownloadFeedsPeriodicallyIntentService service =
                Robolectric.buildService(DownloadFeedsPeriodicallyIntentService.class).create().get();
        IJobService.Stub.asInterface(service.onBind(new Intent())).startJob(params);
        shadowOf(Looper.getMainLooper()).idle();
        // A timeout fails the test instead of letting it hang.
        assertTrue("work handled", completed.await(10, TimeUnit.SECONDS));

        List<WorkInfo> works = workManager.getWorkInfosByTag(App.DOWNLOAD_FEED_PERIODICALLY).get();
        assertEquals(before + 1, works.size());
        // allMatch alone passes on an empty list; the size check above ensures the new entry
        // exists.
        assertTrue("periodic", works.stream().allMatch(info -> info.getPeriodicityInfo() != null));
    }
}
