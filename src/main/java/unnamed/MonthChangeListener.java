package unnamed;

import com.evbevan.quicknote.ui.calendar.CalendarCard;

/**
 * Run on the UI thread once the notes by date are loaded: the card redraws its month with them,
 * then the selected day's list is brought up to date.
 */
public final class MonthChangeListener implements Runnable {
	final CalendarCard card;

	public MonthChangeListener(CalendarCard card, byte unused) {
		this.card = card;
	}

	@Override
	public final void run() {
		card.refreshCells();
		card.post(CalendarCard.getDayChangeListener(card));
	}
}
