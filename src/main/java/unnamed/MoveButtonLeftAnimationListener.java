/*
 * Animation listener that hides the main move button when the animation starts. When the animation
 * ends, it posts a MoveButtonRestoreTask on the button's handler, which shows the main button
 * again 600 ms later.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evbevan.quicknote.ui.home.MoveButton;

public final class MoveButtonLeftAnimationListener implements Animation.AnimationListener {

	final MoveButton button;

	public MoveButtonLeftAnimationListener(MoveButton moveButton) {
		button = moveButton;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		MoveButton.getMoveButton(this.button).setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		MoveButton.getListener(this.button);
		MoveButton.getHandler(this.button).postDelayed(new MoveButtonRestoreTask(this), 600);
	}
}
