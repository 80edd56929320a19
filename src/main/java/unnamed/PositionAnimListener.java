/*
 * When its animation ends, moves InTheUI's first view to the stored target coordinates and
 * advances InTheUI to its next step.
 */
package unnamed;

import android.view.animation.Animation;

import com.evbevan.quicknote.ui.welcome.InTheUI;

public final class PositionAnimListener implements Animation.AnimationListener
{
	final float targetX;
	final float targetY;
	final InTheUI ui;

	public PositionAnimListener(InTheUI theUi, float f1, float f2)
	{
		ui = theUi;
		targetX = f1;
		targetY = f2;

	}

	public final void onAnimationStart(Animation animation)
	{
	}

	public final void onAnimationEnd(Animation animation)
	{
		// A view Animation only changes where the view is drawn, so the end position is applied
		// with setX and setY before nextStep runs.
		InTheUI.getFirstView(ui).setX(targetX);
		InTheUI.getFirstView(ui).setY(targetY);
		InTheUI.nextStep(ui);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
