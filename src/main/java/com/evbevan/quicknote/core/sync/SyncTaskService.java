package com.evbevan.quicknote.core.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppComponents;
import unnamed.FileSyncWorker;
import unnamed.SyncTaskRunner;
import unnamed.SyncThread;

/**
 * Runs the cloud sync of the signed-in account. The first start builds the two workers (SyncThread
 * for the sync table, FileSyncWorker for the attachment files) and runs one SyncTaskRunner pass off
 * the main thread, which then starts both workers. A later start wakes the workers for a new round.
 * The guest (no account) has nothing to sync, so the service stops at once.
 */
public class SyncTaskService extends Service {

	public SyncThread syncWorker;
	public FileSyncWorker fileSyncWorker;

	public static void start(Context context) {
		context.startService(new Intent(context, SyncTaskService.class));
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, SyncTaskService.class));
	}

	public static SyncThread getSyncThread(SyncTaskService service) {
		return service.syncWorker;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppComponents components = AppComponents.getInstance(getApplicationContext());
		if (components.account == null) {
			components.refreshAccount();
		}
		if (components.account == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (this.syncWorker == null) {
			this.fileSyncWorker = new FileSyncWorker(getApplicationContext());
			this.syncWorker = new SyncThread(getApplicationContext(), this.fileSyncWorker);
			new Thread(new SyncTaskRunner(this)).start();
		} else {
			// Both workers pause between rounds; an interrupt starts the next round now.
			this.syncWorker.cancelled = false;
			this.fileSyncWorker.stopRequested = false;
			if (this.syncWorker.isAlive() && !this.syncWorker.syncing) {
				this.syncWorker.interrupt();
			}
			if (this.fileSyncWorker.isAlive() && !this.fileSyncWorker.running) {
				this.fileSyncWorker.interrupt();
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The workers' loops have no exit; the flags keep them idle from their next round on.
		if (this.syncWorker != null) {
			this.syncWorker.cancelled = true;
		}
		if (this.fileSyncWorker != null) {
			this.fileSyncWorker.stopRequested = true;
		}
		super.onDestroy();
	}
}
