package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.calendar.CalendarCard;
import com.evbevan.quicknote.ui.calendar.CheckableLayout;

/**
 * A day was tapped: it becomes the selected day and its notes are listed. A day of the
 * neighbouring month also turns the calendar to that month.
 */
public final class DayCellClickListener implements View.OnClickListener {
	final CalendarCard card;

	public DayCellClickListener(CalendarCard card, byte unused) {
		this.card = card;
	}

	@Override
	public final void onClick(View cell) {
		CellTag tag = (CellTag) cell.getTag();
		if (tag == null) {
			return;
		}
		CalendarCard.selectCellOn(card, (CheckableLayout) cell);
		if (tag.offset == 0 && CalendarCard.getCalendarListener(card) != null) {
			CalendarCard.getCalendarListener(card).onMonthChosen(tag.calendar);
		}
	}
}
