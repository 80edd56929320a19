package com.evbevan.quicknote.uninstall;

import android.util.Log;

import com.evbevan.quicknote.ui.account.LoginActivity;

import java.io.File;

/**
 * Started on its own thread when the welcome pages show. Its work is the uninstall watch: a process
 * of its own that outlives the app and notices the app's data directory being removed. Such a
 * process can only be forked on a device (through /system/bin/app_process, with the daemon's main
 * class, which is not part of these sources); where that is missing, the runner only says so.
 */
public class JavaDeamonMainRunner implements Runnable {
	private final LoginActivity activity;

	public JavaDeamonMainRunner(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String dataDir = activity.getApplicationInfo().dataDir;
		if (!new File("/system/bin/app_process").exists()) {
			Log.i("JavaDeamonMainRunner", "no app_process here, no uninstall watch for " + dataDir);
			return;
		}
		Log.i("JavaDeamonMainRunner", "uninstall watch of " + dataDir + " needs the daemon's main class, which is not here");
	}
}
