package unnamed;

import com.evbevan.quicknote.ui.calendar.CalendarCard;
import com.evbevan.quicknote.ui.calendar.CalendarFragment;

/**
 * Loads the notes by date off the UI thread, then has the card redraw on the UI thread.
 */
public final class NoteLoadTask implements Runnable {
	final CalendarCard card;

	public NoteLoadTask(CalendarCard card, byte unused) {
		this.card = card;
	}

	@Override
	public final void run() {
		CalendarFragment.loadNotesByDate(card.getContext());
		card.post(CalendarCard.getMonthChangeListener(card));
	}
}
