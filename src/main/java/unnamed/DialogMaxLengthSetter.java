/*
 * Runnable that caps the dialog's message input at 10 characters by replacing its input filters
 * with a single LengthFilter. It must run after onCreate assigns messageInput.
 */
package unnamed;

import android.text.InputFilter;

final class DialogMaxLengthSetter implements Runnable {

	final int maxLength;
	final BuddyAddDialog dialog;

	DialogMaxLengthSetter(BuddyAddDialog dialog) {
		super();
		this.dialog = dialog;
		this.maxLength = 10;
	}

	@Override
	public final void run() {
		this.dialog.messageInput.setFilters(new InputFilter[] { new
			InputFilter.LengthFilter(this.maxLength) });
	}

}
