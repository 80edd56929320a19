package unnamed;

import android.content.Intent;

import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.SplashScreenActivity;

/**
 * After the splash delay, opens HomeActivity and finishes the splash screen.
 */
public final class SplashRunnable implements Runnable {
    final SplashScreenActivity activity;

    public SplashRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
