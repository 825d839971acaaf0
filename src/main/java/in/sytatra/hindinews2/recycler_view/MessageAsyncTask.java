/*
 * An AsyncTask base that holds its context weakly, optionally shows a ProgressDialog with a
 * message while the task runs, and notifies an optional listener when it finishes. The dialog is
 * created in onPreExecute and removed in onPostExecute or cancelTask. Subclasses supply
 * doInBackground and read the context through getContext, which may return null.
 */
package in.sytatra.hindinews2.recycler_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.sytatra.hindinews2.R;

import java.lang.ref.WeakReference;

public abstract class MessageAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    private ProgressDialog mProgressDialog;
    private String mMessage;
    private WeakReference<Context> mContextWeakReference;
    private AsyncTaskCompleteListener mAsyncTaskCompleteListener;

    private boolean mIsNoMessage;

    public MessageAsyncTask(Context context) {
        this(context, null, null);
        // Set after delegation because the three-argument constructor can't tell this case apart:
        // the flag turns off the dialog, and the listener is null.
        mIsNoMessage = true;
    }

    public MessageAsyncTask(Context context, AsyncTaskCompleteListener asyncTaskCompleteListener) {
        this(context, context.getString(R.string.loading), asyncTaskCompleteListener);
    }

    public MessageAsyncTask(Context context, String message,
            AsyncTaskCompleteListener asyncTaskCompleteListener) {
        mContextWeakReference = new WeakReference<>(context);
        mMessage = message;
        mAsyncTaskCompleteListener = asyncTaskCompleteListener;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = mContextWeakReference.get();
        if (context == null) {
            // When the context has already been collected, the task is cancelled before any dialog
            // is built.
            cancel(true);
            return;
        }
        if (mIsNoMessage) return;

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(mMessage);
        mProgressDialog.show();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissProgressDialog();
        if (mAsyncTaskCompleteListener != null) {
            mAsyncTaskCompleteListener.complete();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void cancelTask(boolean mayInterruptIfRunning) {
        // The dialog is dismissed here because AsyncTask doesn't call onPostExecute for a
        // cancelled task, so the dialog would otherwise stay on screen.
        dismissProgressDialog();
        cancel(mayInterruptIfRunning);
    }

    public Context getContext() {
        return mContextWeakReference.get();
    }

    public interface AsyncTaskCompleteListener {
        public void complete();
    }
}
