/*
 * Shows the splash layout full screen only while the showSplash flag on SjApplication is true,
 * clearing the flag and handing the delayed step to a SplashRunnable posted two seconds after each
 * resume. When the flag is already false, it opens HomeActivity at once and finishes. Pausing
 * removes the pending runnable, so returning restarts the full two-second wait, and the back key
 * is ignored.
 */
package com.evbevan.quicknote.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.SjApplication;
import com.umeng.analytics.MobclickAgent;

import unnamed.SplashRunnable;

public class SplashScreenActivity extends Activity {

    private Handler handler = new Handler();
    private Runnable splashRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_splash_screen);
        SjApplication siApplication = (SjApplication) getApplication();
        if (siApplication.showSplash) {
            siApplication.showSplash = false;
            splashRunnable = new SplashRunnable(this);
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        // Turns off Umeng's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashRunnable != null) {
            handler.postDelayed(splashRunnable, 2 * 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashRunnable != null) {
            handler.removeCallbacks(splashRunnable);
        }
    }

    @Override
    public void onBackPressed() {
        //overwrite callback
    }
}
