/*
 * Background thread that checks every 100 ms whether the note list fragment is added. Once it is,
 * the thread posts a runnable to the fragment's delayHandler, and that runnable starts the stored
 * intent with request code 17.
 */
package unnamed;

import android.content.Intent;

import com.evbevan.quicknote.ui.home.NoteListFragment;

public final class ActivityLaunchThread extends Thread {
	final NoteListFragment fragment;
	final Intent intent;
	final int requestCode;

	public ActivityLaunchThread(NoteListFragment f, Intent i) {
		fragment = f;
		intent = i;
		requestCode = 17;
	}

	public final void run() {
		while (!fragment.isAdded()) {
			try {
				sleep(100);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
		fragment.delayHandler.post(new ActivityLaunchRunnable(this));
	}
}
