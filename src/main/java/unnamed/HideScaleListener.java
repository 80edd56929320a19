/*
 * Listens to the closing animation of a CalendarCard's month chooser; only the end callback acts,
 * hiding the chooser container, while start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evbevan.quicknote.ui.calendar.CalendarCard;

/**
 * The month chooser is hidden once it has closed.
 */
public final class HideScaleListener implements Animation.AnimationListener {
	final CalendarCard card;

	public HideScaleListener(CalendarCard card) {
		this.card = card;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE keeps the container's space in the layout.
		CalendarCard.getChooserContainer(card).setVisibility(View.INVISIBLE);
	}
}
