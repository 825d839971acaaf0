/*
 * A ViewHolder that remembers the ViewHolderTask last set on it through a weak reference; getTask
 * returns null when none was set or the task was collected.
 */
package in.sytatra.hindinews2.recycler_view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class TaskReferenceViewHolder extends RecyclerView.ViewHolder {

    private WeakReference<ViewHolderTask> mTaskReference;

    public TaskReferenceViewHolder(View itemView) {
        super(itemView);
    }

    public void setTask(ViewHolderTask task) {
        mTaskReference = new WeakReference<>(task);
    }

    public ViewHolderTask getTask() {
        return mTaskReference != null ? mTaskReference.get() : null;
    }
}
