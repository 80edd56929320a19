/*
 * Click handler for the cancel view: passes the dialog to the listener's onCancel, or does nothing
 * with no listener; it does not dismiss the dialog.
 */
package unnamed;

import android.view.View;

final class ConfirmDialogCancelListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	ConfirmDialogCancelListener(ConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onCancel(dialog);
		}
		
	}

}
