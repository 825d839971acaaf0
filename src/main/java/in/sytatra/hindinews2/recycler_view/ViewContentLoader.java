/*
 * Loads content for views on a two-thread pool and delivers each result on the main thread,
 * skipping results meant for a view that has since been given another identifier. load records the
 * view's current identifier in a weak, synchronized map shared by both threads, then queues a
 * ContentLoadRunnable. That runnable and the ContentDeliveryRunnable it posts both check
 * viewReused before doing work. The supplied ContentLoader loads on a pool thread and binds in
 * onContentReady on the main thread.
 */
package in.sytatra.hindinews2.recycler_view;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ViewContentLoader<V, I, O> {

    private Map<V, I> mMap =
            Collections.synchronizedMap(new WeakHashMap<V, I>());
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutorService;
    private ContentLoader<V, I, O> mContentLoader;

    public interface ContentLoader<V, I, O> {

        O onLoadContent(I identifier);

        void onContentReady(V view, I identifier, O object);
    }

    public ViewContentLoader(ContentLoader<V, I, O> contentLoader) {
        if (contentLoader == null) throw new IllegalArgumentException("ContentLoader can't be null");

        mContentLoader = contentLoader;
        mExecutorService = Executors.newFixedThreadPool(2);
    }

    public void load(I identifier, V view) {
        // Overwrites any earlier identifier for this view, which makes the older queued runnables
        // stale.
        mMap.put(view, identifier);
        mExecutorService.execute(new ContentLoadRunnable(identifier, view));
    }

    boolean viewReused(I identifier, V view) {
        I loadingIdentifier = mMap.get(view);
        // Example: after load(A, v) and then load(B, v), the map holds B for v, so the runnable
        // for A sees that A differs from B and stops. A null identifier always counts as reused,
        // so it is never loaded.
        return loadingIdentifier == null || !loadingIdentifier.equals(identifier);
    }

    final class ContentLoadRunnable implements Runnable {
        private I identifier;
        private V view;

        ContentLoadRunnable(I identifier, V view) {
            this.identifier = identifier;
            this.view = view;
        }

        public final void run() {
            try {
                if (viewReused(identifier, view)) return;

                O content = mContentLoader.onLoadContent(identifier);

                ContentDeliveryRunnable contentDeliveryRunnable = new ContentDeliveryRunnable(content,
                        identifier, view);
                mHandler.post(contentDeliveryRunnable);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    final class ContentDeliveryRunnable implements Runnable {
        private O content;
        private I identifier;
        private V view;

        public ContentDeliveryRunnable(O content, I identifier, V view) {
            this.content = content;
            this.identifier = identifier;
            this.view = view;
        }

        public final void run() {
            if (viewReused(identifier, view)) {
                return;
            }
            mContentLoader.onContentReady(view, identifier, content);
        }
    }
}
