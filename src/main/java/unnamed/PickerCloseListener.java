/*
 * Closes the date picker through hidePicker when the full-screen overlay behind its panel is
 * tapped.
 */
package unnamed;

import android.view.View;

final class PickerCloseListener implements View.OnClickListener {

	final DatePickerPopup picker;
	

	PickerCloseListener(DatePickerPopup picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View clickedView) {
		picker.hidePicker();
	}
}
