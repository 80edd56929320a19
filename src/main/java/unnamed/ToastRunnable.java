/*
 * Holds a context, message and duration so that a toast can be built and shown later on whichever
 * thread runs it.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable显示Toast，提供异步方式
 *
 */
final class ToastRunnable implements Runnable {
    final Context context;
    final String message;
    final int duration;

    ToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // Needs a thread with a Looper, such as the UI thread.
        Toast.makeText(context, message, duration).show();
    }
}
