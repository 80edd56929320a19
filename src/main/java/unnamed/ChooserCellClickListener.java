package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.calendar.CalendarCard;

import java.util.Calendar;

/**
 * A month of the chooser was tapped: the chooser closes and the card's listener is asked for that
 * month.
 */
public final class ChooserCellClickListener implements View.OnClickListener {
	final CalendarCard card;

	public ChooserCellClickListener(CalendarCard card, byte unused) {
		this.card = card;
	}

	@Override
	public final void onClick(View cell) {
		Calendar month = (Calendar) cell.getTag();
		CalendarCard.setChooserOpen(false);
		CalendarCard.animateChooser(card);
		if (month != null && CalendarCard.getCalendarListener(card) != null) {
			CalendarCard.getCalendarListener(card).onMonthChosen(month);
		}
	}
}
