package com.evbevan.quicknote.core.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppUtils;

/**
 * Registered by HomeActivity for a signed-in account on connectivity changes: once the network is
 * back, the changes queued meanwhile are synced.
 */
public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppUtils.isNetworkAvailable(context)) {
			SyncTaskService.start(context);
		}
	}
}
