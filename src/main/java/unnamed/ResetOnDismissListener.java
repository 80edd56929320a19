/*
 * When the color popup closes for any reason, this slides the owning note row's panel back, with
 * its sound effect.
 */
package unnamed;

import android.widget.PopupWindow;

final class ResetOnDismissListener implements PopupWindow.OnDismissListener{
	final NoteListItemView owner;

	ResetOnDismissListener(final NoteListItemView view) {
		owner = view;
	}

	@Override
	public final void onDismiss() {
		owner.closeIfOpen(true);
	}
}
