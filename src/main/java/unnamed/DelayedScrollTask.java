/*
 * Steps the list footer through the fragment's handler while the menu is blocked. It marks the
 * adapter read-only and posts 5 to collapse the footer. It then posts 0, which grows the footer by
 * scrollDelta, once per step. Finally it posts 1 or 2 to start recording with true or false.
 */
package unnamed;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

public final class DelayedScrollTask implements Runnable {
	final NoteDetailFragment fragment;
	final boolean show;

	@Override
	public final void run() {
		if (NoteDetailFragment.getAdapter(fragment) != null) {
			NoteDetailFragment.getAdapter(fragment).readOnly = true;
		}
		fragment.handler.sendEmptyMessage(5);
		fragment.menuDisabled = true;
		// Each step waits 3 ms and an interrupt is only printed, so the loop always runs
		// scrollSteps times.
		for (int i = 0; i < fragment.scrollSteps; i ++) {
			try {
				Thread.sleep(3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			fragment.handler.sendEmptyMessage(0);
		}
		if (show) {
			fragment.handler.sendEmptyMessage(1);
		} else {
			fragment.handler.sendEmptyMessage(2);
		}
		fragment.menuDisabled = false;
	}
	public DelayedScrollTask(NoteDetailFragment fragment, boolean show) {
		this.fragment = fragment;
		this.show = show;
	}
	
}
