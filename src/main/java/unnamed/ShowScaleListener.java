/*
 * Makes the given CalendarCard's chooser container visible when the animation starts, so the
 * chooser shows while it scales open.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evbevan.quicknote.ui.calendar.CalendarCard;

/**
 * The month chooser becomes visible as it starts to open.
 */
public final class ShowScaleListener implements Animation.AnimationListener {
	final CalendarCard card;

	public ShowScaleListener(CalendarCard card) {
		this.card = card;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		CalendarCard.getChooserContainer(card).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Nothing happens at the end, so the container stays visible once the chooser is open.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
	}
}
