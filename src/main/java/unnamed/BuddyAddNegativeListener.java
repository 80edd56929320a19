/*
 * Cancel button listener that dismisses the dialog without calling its InputCallback.
 */
package unnamed;

import android.view.View;

final class BuddyAddNegativeListener implements View.OnClickListener {

	final BuddyAddDialog dialog;

	BuddyAddNegativeListener(BuddyAddDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}

}
