/*
 * Runnable posted 600 ms after MoveButtonLeftAnimationListener's animation ends. It reaches the
 * button through that listener and shows the main button again.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.MoveButton;

final class MoveButtonRestoreTask implements Runnable {

	final MoveButtonLeftAnimationListener listener;

	MoveButtonRestoreTask(MoveButtonLeftAnimationListener moveButtonLeftAnimationListener) {
		listener = moveButtonLeftAnimationListener;
	}

	public final void run() {
		MoveButton.showMainButton(this.listener.button);
	}
}
