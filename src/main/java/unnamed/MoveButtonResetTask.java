/*
 * Runnable that makes the move button's main button visible again when it runs.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.MoveButton;

public final class MoveButtonResetTask implements Runnable {

	final MoveButton button;

	public MoveButtonResetTask(MoveButton moveButton) {
		button = moveButton;
	}

	public final void run() {
		MoveButton.showMainButton(this.button);
	}
}
