/*
 * Returns true for every event, so the view it is set on swallows all touches and nothing
 * underneath receives them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.remind.RemindActivity;

public final class RemindConsumeTouchListener implements View.OnTouchListener {
	final RemindActivity activity;
	 
	public RemindConsumeTouchListener(RemindActivity remindActivity) {
		this.activity = remindActivity;
	}

	@Override
	public final boolean onTouch(View touchedView, MotionEvent event) {
		return true;
	}
}
