package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * The app's base task (its subclasses also name it AsyncTaskBase, BaseLoadTask and BackgroundTask).
 * call() runs on a background thread; the hooks run on the main thread: onPreExecute/onPrepare
 * before, then on success onSuccess, onLoaded, showResult, onResult and onPostExecute with the
 * result, or onError with the exception call() threw. A progress dialog, once shown, is dismissed
 * after those hooks.
 */
public abstract class BaseAsyncTask<T> implements Callable<T> {
    protected Context context;
    protected Dialog dialog;
    private boolean started;

    public BaseAsyncTask() {
    }

    public BaseAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    public abstract T call() throws Exception;

    /**
     * Runs the task once; a second call (some subclasses start themselves in the constructor)
     * does nothing. Must be called on the main thread.
     */
    public final void start() {
        if (started) {
            return;
        }
        started = true;
        new Runner().execute();
    }

    public final void execute() {
        start();
    }

    /**
     * Shows the progress dialog at once, on the task's context (an activity).
     */
    protected final void showProgress() {
        if (dialog == null) {
            dialog = DialogUtils.createProgressDialog(context);
            dialog.show();
        }
    }

    protected final void init() {
        showProgress();
    }

    protected void onPreExecute() {
    }

    protected void onPrepare() {
    }

    protected void onSuccess(T result) {
    }

    protected void onLoaded(T result) {
    }

    protected void showResult(T result) {
    }

    protected void onResult(T result) {
    }

    protected void onPostExecute(T result) {
    }

    protected void onError(Exception e) {
        Log.e(getClass().getName(), "task failed", e);
    }

    private final class Runner extends AsyncTask<Void, Void, T> {
        private Exception error;

        @Override
        protected void onPreExecute() {
            BaseAsyncTask.this.onPreExecute();
            onPrepare();
        }

        @Override
        protected T doInBackground(Void... params) {
            try {
                return call();
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(T result) {
            try {
                if (error != null) {
                    onError(error);
                } else {
                    onSuccess(result);
                    onLoaded(result);
                    showResult(result);
                    onResult(result);
                    BaseAsyncTask.this.onPostExecute(result);
                }
            } finally {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
    }
}
