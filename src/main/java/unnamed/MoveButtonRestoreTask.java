package unnamed;

import com.evbevan.quicknote.ui.home.MoveButton;

/**
 * Posted by the animation listener to restore the main button after its delay.
 */
final class MoveButtonRestoreTask implements Runnable {

	final MoveButtonAnimationListener2 listener;

	MoveButtonRestoreTask(MoveButtonAnimationListener2 moveButtonAnimationListener2) {
		listener = moveButtonAnimationListener2;
	}

	public final void run() {
		MoveButton.showMainButton(this.listener.button);
	}
}
