/*
 * Handles a click on color option 2 in a note row's popup. It stores background 2 on the note and
 * in the note DAO, recolors the row's container, then dismisses the popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

final class ColorChoice2Listener implements View.OnClickListener {
	final NoteListItemView owner;
	final PopupWindow window;

	public ColorChoice2Listener(final NoteListItemView view, final PopupWindow popupWindow) {
		owner = view;
		window = popupWindow;
	}

	@Override
	public final void onClick(View arg0) {
		// Completed notes (getIsCompleted above 0) keep their color. Here 2 % 7 is 2, the ivory
		// NOTE_COLOR entry.
		if (owner.note.getIsCompleted() <= 0) {
			owner.note.setItemBackground(2);
			AppComponents.getInstance(owner.getContext()).getNoteDao().updateItemBackground(owner.note.getId(), 2);
			owner.container.setBackgroundColor(NoteListItemView.NOTE_COLOR[2%7]);
		}
		window.dismiss();
	}
}
