package unnamed;

import java.util.Calendar;

/**
 * Told by a calendar card that another month should be shown (a month of the chooser, a year
 * button, or a day of the neighbouring month was tapped).
 */
public interface CalendarListener {
	void onMonthChosen(Calendar month);
}
