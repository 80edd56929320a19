/*
 * Confirm button listener that reads the message text and passes it to the dialog's callback, then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

final class BuddyAddPositiveListener implements View.OnClickListener {

	final BuddyAddDialog dialog;

	BuddyAddPositiveListener(BuddyAddDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.listener.onInputConfirmed(this.dialog.getMessageText());
		this.dialog.dismiss();
	}

}
