/*
 * Hides a note row's highlight view once its alpha animation ends, so the highlight does not stay
 * on screen afterwards. Start and repeat events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class HighlightAnimationListener implements Animation.AnimationListener {
	final NoteListItemView owner;

	HighlightAnimationListener(final NoteListItemView view) {
		owner = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.highlightView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}
}
