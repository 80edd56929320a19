/*
 * When its animation ends, cancels that animation and moves InTheUI on to its next step. Start and
 * repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.evbevan.quicknote.ui.welcome.InTheUI;

public final class InTheUIAnimListener implements Animation.AnimationListener
{
	final InTheUI ui;

	public InTheUIAnimListener(InTheUI theUi)
	{
		ui = theUi;

	}

	public final void onAnimationStart(Animation animation)
	{
	}

	public final void onAnimationEnd(Animation animation)
	{
		animation.cancel();
		InTheUI.nextStep(ui);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
