package com.evbevan.quicknote.core.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbevan.quicknote.ui.home.HomeActivity;

/**
 * Registered by HomeActivity for "com.evbevan.weiji.login", which the sync workers send when the
 * token can no longer be renewed and the password screen sends after a change: the session is
 * over, so sync stops and the home screen opens the login (its "intent_login" extra).
 */
public class LoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SyncTaskService.stop(context);
		Intent login = new Intent(context, HomeActivity.class);
		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		login.putExtra("intent_login", true);
		context.startActivity(login);
	}
}
