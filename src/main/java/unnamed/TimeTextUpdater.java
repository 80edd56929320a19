/*
 * Rebuilds the picker's preview label from the three wheel positions whenever the date picker
 * reports a change.
 */
package unnamed;

import android.widget.TextView;

import com.szqd.quicknote.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class TimeTextUpdater implements DatePickerChangeListener {
	final DatePickerPopup pickerHost;
	final TextView timeView;

	TimeTextUpdater(DatePickerPopup pickerHost, TextView timeView) {
		this.pickerHost = pickerHost;
		this.timeView = timeView;
	}

	@Override
	public final void updateTimeText() {
		Calendar calendar = Calendar.getInstance();
		// Indexes map back as year + 1970, the zero-based month, and day + 1. The time of day
		// stays at the current clock time.
		calendar.set(this.pickerHost.yearWheel.currentItem + 1970, 
				this.pickerHost.monthWheel.currentItem,
				this.pickerHost.dayWheel.currentItem + 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
		String time = sdf.format(Long.valueOf(calendar.getTimeInMillis()));
		String[] array = this.pickerHost.activity.getResources().getStringArray(R.array.week_reminds);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the week_reminds array
		// from 0.
		String date = time + " " + array[calendar.get(Calendar.DAY_OF_WEEK) - 1]
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
		timeView.setText(date);
	}
}
