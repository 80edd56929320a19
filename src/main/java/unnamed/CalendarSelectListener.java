/*
 * Callback for a picked date and for a change of the shown year and month.
 */
package unnamed;

import java.util.Calendar;

public abstract interface CalendarSelectListener {
    public abstract void onDateSelected(Calendar date);

    public abstract void onYearMonthChanged(int year, int month);

}
