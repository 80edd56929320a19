package unnamed;

import android.view.animation.Animation;

/**
 * When the picker's slide-out ends, takes the picker off the window it was added to.
 */
final class PickerHideListener implements Animation.AnimationListener {
	final DatePickerPopup picker;

	PickerHideListener(DatePickerPopup picker) {
		this.picker = picker;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		picker.windowManager.removeView(picker.pickerView);
		picker.showing = false;
	}
}
