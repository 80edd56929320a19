package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evbevan.quicknote.ui.calendar.CalendarCard;
import com.evbevan.quicknote.ui.home.HomeActivity;

import java.util.Calendar;

import org.eclipse.szqd.shanji.core.Note;

/**
 * The card's title opens or closes the month chooser, the year arrows ask for the same month a
 * year earlier or later, and a note of the day's list opens that note.
 */
public final class HeaderClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
	final CalendarCard card;

	public HeaderClickListener(CalendarCard card, byte unused) {
		this.card = card;
	}

	@Override
	public final void onClick(View v) {
		if (v == CalendarCard.getTitleView(card)) {
			CalendarCard.setChooserOpen(!CalendarCard.isChooserOpen());
			CalendarCard.animateChooser(card);
		} else if (v == CalendarCard.getPreviousYearButton(card) || v == CalendarCard.getNextYearButton(card)) {
			Calendar month = (Calendar) CalendarCard.getCurrentDate(card).clone();
			month.add(Calendar.YEAR, v == CalendarCard.getNextYearButton(card) ? 1 : -1);
			if (CalendarCard.getCalendarListener(card) != null) {
				CalendarCard.getCalendarListener(card).onMonthChosen(month);
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Note && card.getContext() instanceof HomeActivity) {
			((HomeActivity) card.getContext()).openNote(((Note) item).getId());
		}
	}
}
