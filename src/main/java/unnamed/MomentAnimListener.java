/*
 * When its animation ends, starts a MomentFrameThread that steps through the Moment's frames.
 * Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.evbevan.quicknote.ui.welcome.Moment;

public final class MomentAnimListener implements Animation.AnimationListener
{
	final Moment moment;
	
	public MomentAnimListener(Moment momentPP)
	{
		moment = momentPP;
	}
	
	public final void onAnimationStart(Animation animation)
	{
	}
	
	public final void onAnimationEnd(Animation animation)
	{
		// A separate thread keeps the 300 ms waits between frames off the thread that delivers
		// animation callbacks.
		MomentFrameThread momentFrameThread = new MomentFrameThread(this);
		momentFrameThread.start();
	}
	
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
