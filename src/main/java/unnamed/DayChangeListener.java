package unnamed;

import com.evbevan.quicknote.ui.calendar.CalendarCard;

/**
 * Lists again the notes of the selected day, after the notes by date were reloaded.
 */
public final class DayChangeListener implements Runnable {
	final CalendarCard card;

	public DayChangeListener(CalendarCard card, byte unused) {
		this.card = card;
	}

	@Override
	public final void run() {
		if (CalendarCard.selectedDateKey > 0 && CalendarCard.notesByDate != null) {
			CalendarCard.showNotesForDate(CalendarCard.selectedDateKey);
		}
	}
}
