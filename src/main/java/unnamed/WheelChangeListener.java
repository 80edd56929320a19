/*
 * Callback that receives the WheelView that changed; WheelChangeHandler implements it for the date
 * picker.
 */
package unnamed;

import com.evbevan.quicknote.ui.remind.WheelView;

public interface WheelChangeListener {
	void onWheelChanged(WheelView wheel);
}
