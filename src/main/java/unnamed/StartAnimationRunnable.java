/*
 * Posted by ScaleAnimationThread to the first view, it starts scaleInAnim there on the thread that
 * runs that view's posts.
 */
package unnamed;

import com.evbevan.quicknote.ui.welcome.InTheUI;

final class StartAnimationRunnable implements Runnable
{
	final ScaleAnimationThread thread;

	StartAnimationRunnable(ScaleAnimationThread animThread)
	{
		thread = animThread;
	}

	public final void run()
	{
		InTheUI.getFirstView(thread.ui).startAnimation(thread.scaleInAnim);
	}
}
