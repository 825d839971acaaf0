/*
 * A message-free MessageAsyncTask tied weakly to a TaskReferenceViewHolder. Its result goes to
 * onPostPostExecute only if the task wasn't cancelled and the holder still names this task, so a
 * recycled holder ignores stale results. cancelPotentialWork lets a caller decide whether to start
 * a new task for an object.
 */
package in.sytatra.hindinews2.recycler_view;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class ViewHolderTask<Params, Progress, Result>
        extends MessageAsyncTask<Params, Progress, Result> {

    private Object mAttachedObject;
    private final WeakReference<TaskReferenceViewHolder> mHolderWeakReference;

    public ViewHolderTask(Context context, TaskReferenceViewHolder holder) {
        super(context);
        mHolderWeakReference = new WeakReference<>(holder);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        if (isCancelled()) {
            return;
        }

        TaskReferenceViewHolder holder = mHolderWeakReference.get();
        if (holder != null && this == holder.getTask()) {
            onPostPostExecute(result, holder);
        }
    }

    protected abstract void onPostPostExecute(Result result, TaskReferenceViewHolder holder);

    public Object getAttachedObject() {
        return mAttachedObject;
    }

    public void setAttachedObject(Object attachedObject) {
        mAttachedObject = attachedObject;
    }

    public static boolean cancelPotentialWork(Object object, TaskReferenceViewHolder holder) {
        final ViewHolderTask task = holder.getTask();

        if (task != null) {
            final Object attachedObject = task.getAttachedObject();
            // Compared by reference, not equals: if the running task is attached to this same
            // object, it is kept and false is returned. Otherwise it is cancelled and true tells
            // the caller to start a new task, as true also does when the holder has no task.
            if (attachedObject == null || attachedObject != object) {
                task.cancel(true);
            } else {
                // The same data is already being loaded.
                return false;
            }
        }
        return true;
    }
}
