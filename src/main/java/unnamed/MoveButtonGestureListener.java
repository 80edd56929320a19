/*
 * Gesture listener for MoveButton that turns a fling into a slide toward the left, right or top
 * button. The target button is made visible, the slide animation for that direction plays, and the
 * button starts a ripple. A press (onShowPress) instead marks the button as moved, hides the main
 * move button and plays the slide animation with code -1. Double taps and long presses keep the
 * default handling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.home.MoveButton;

public final class MoveButtonGestureListener extends GestureDetector.SimpleOnGestureListener {

	final MoveButton button;

	private MoveButtonGestureListener(MoveButton moveButton) {
		super();
		button = moveButton;
	}

	/**
	 * The byte parameter is unused; it only gives this public constructor a signature distinct
	 * from the private one it delegates to.
	 */
	public MoveButtonGestureListener(MoveButton moveButton, byte ignored) {
		this(moveButton);
	}

	public final boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	public final boolean onSingleTapConfirmed(MotionEvent e) {
		if (MoveButton.getListener(this.button) != null) {
			MoveButton.getListener(button);
		}
		return super.onSingleTapConfirmed(e);
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts when it travels more than 80 px and its velocity on that axis exceeds 30.
		// Left is checked first, then right, then up; a downward fling does nothing. For example,
		// e1.x 300 and e2.x 150 give a 150 px gap, which selects left.
		if (e1.getX() - e2.getX() > 80 && (Math.abs(velocityX) > 30)) {
			// left
			MoveButton.getLeftButton(this.button).setVisibility(View.VISIBLE);
			// The code passed here matches the direction: 0 left, 1 right, 2 up. The target button
			// is made visible first so its ripple is seen.
			MoveButton.playSlideAnimation(this.button, 0);
			MoveButton.getLeftButton(this.button).startRipple();
		} else if (e2.getX() - e1.getX() > 80 && (Math.abs(velocityX) > 30)) {
			// right
			MoveButton.getRightButton(this.button).setVisibility(View.VISIBLE);
			MoveButton.playSlideAnimation(this.button, 1);
			MoveButton.getRightButton(this.button).startRipple();
		} else if (e1.getY() - e2.getY() > 80 && (Math.abs(velocityY) > 30)) {
			// top
			MoveButton.getTopButton(this.button).setVisibility(View.VISIBLE);
			MoveButton.playSlideAnimation(this.button, 2);
			MoveButton.getTopButton(this.button).startRipple();
		}
		// Returns true even when no direction matched, so every fling is consumed.
		return true;
	}

	public final void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}

	public final void onShowPress(MotionEvent e) {
		super.onShowPress(e);
		MoveButton.markMoved(this.button);
		MoveButton.getMoveButton(this.button).setVisibility(View.GONE);
		MoveButton.playSlideAnimation(this.button, -1);
	}
}
