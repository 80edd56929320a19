/*
 * Lets callers on any thread show a toast by wrapping it in a ToastRunnable and posting it to the
 * activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

/**
 * 提供异步的Toast显示
 * 使用Activity#runOnUiThread结合使用,
 */
public final class ToastUtils {
    /**
     * 提供异步Toast
     */
    public static void showToast(Activity activity, String message, int duration) {
        // A null activity, or a null or empty message, shows nothing.
        if (activity == null || TextUtils.isEmpty(message)) return;
        Application application = activity.getApplication();
        // The runnable gets the application context, not the activity itself.
        ToastRunnable toastRunnable = new ToastRunnable(application, message, duration);
        activity.runOnUiThread(toastRunnable);
    }
}
