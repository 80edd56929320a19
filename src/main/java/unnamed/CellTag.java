package unnamed;

import java.util.Calendar;

/**
 * The date a day cell shows (month zero-based). offset is 0 for a day of the neighbouring months;
 * notes holds the ids of the day's notes, valid marks a cell that can be picked.
 */
public final class CellTag {
	public final int year;
	public final int month;
	public final int day;
	public final Calendar calendar;
	public int offset;
	public boolean valid;
	public java.util.LinkedList<Long> notes;

	public CellTag(int year, int month, int day, Calendar calendar) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.calendar = (Calendar) calendar.clone();
	}

	/**
	 * year * 10000 + month * 100 + day, the key CalendarCard.selectedDateKey uses.
	 */
	public final int getDateKey() {
		return year * 10000 + month * 100 + day;
	}
}
