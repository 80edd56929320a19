package unnamed;

import android.view.animation.Animation;

import com.evbevan.quicknote.ui.calendar.CalendarCard;

/**
 * When the day grid has slid, it is put where the chooser state says it rests.
 */
public final class ChooserSlideListener implements Animation.AnimationListener {
	final CalendarCard card;

	public ChooserSlideListener(CalendarCard card) {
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
		CalendarCard.getContentBlock(card).clearAnimation();
		card.updateChooserVisibility();
	}
}
