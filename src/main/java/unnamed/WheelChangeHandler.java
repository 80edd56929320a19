/*
 * Keeps the day wheel matched to the chosen month's length and refreshes the preview label after
 * any wheel moves.
 */
package unnamed;

import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.remind.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class WheelChangeHandler implements WheelChangeListener {
	final DatePickerPopup picker;
	final TextView timeView;

	WheelChangeHandler(DatePickerPopup picker, TextView timeView) {
		this.picker = picker;
		this.timeView = timeView;
	}

	@Override
	public final void onWheelChanged(WheelView wheel) {
		if ((wheel.equals(picker.yearWheel)) || (wheel.equals(picker.monthWheel))) {
			// 年或月变化时重设当月天数
			int dayIndex = picker.dayWheel.currentItem;
			Calendar calendar = Calendar.getInstance();
			// Day 1 is used so that the lenient Calendar cannot roll into the next month before
			// getActualMaximum is read.
			calendar.set(picker.yearWheel.currentItem + 1970, picker.monthWheel.currentItem, 1);
			int actualMaximum = calendar.getActualMaximum(Calendar.DATE);
			picker.dayWheel.setAdapter(new NumberWheelAdapter(1, actualMaximum));
			picker.dayWheel.setLabel("日");  
			// Clamps only when the old day no longer exists. For example, index 30 (day 31) moving
			// to a 30-day month becomes index 29; otherwise setCurrentItem is not called.
			if (dayIndex > actualMaximum - 1) {
				picker.dayWheel.setCurrentItem(actualMaximum - 1);
			}
		}
		Calendar localCalendar = Calendar.getInstance();
		localCalendar.set(picker.yearWheel.currentItem + 1970, picker.monthWheel.currentItem, picker.dayWheel.currentItem + 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
		String time = sdf.format(Long.valueOf(localCalendar.getTimeInMillis()));
		String[] weekNames = picker.activity.getResources().getStringArray(R.array.week_reminds);
		// Uses the same label format as TimeTextUpdater, so the hour and minute are the current
		// clock time.
		String date = time + " " + weekNames[(-1 + localCalendar.get(Calendar.DAY_OF_WEEK))] + localCalendar.get(Calendar.HOUR_OF_DAY) + ":" + localCalendar.get(Calendar.MINUTE);
		timeView.setText(date);
	}
}
