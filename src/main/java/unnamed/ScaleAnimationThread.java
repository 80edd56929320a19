/*
 * Starts scaleInAnim on InTheUI's first view, then waits 500 ms off the UI thread. After that it
 * posts AddViewRunnable, which adds the second view and starts scaleOutAnim on it.
 */
package unnamed;

import android.view.animation.ScaleAnimation;

import com.evbevan.quicknote.ui.welcome.InTheUI;

public final class ScaleAnimationThread extends Thread
{
	final InTheUI ui;
	final ScaleAnimation scaleInAnim;
	final ScaleAnimation scaleOutAnim;

	public ScaleAnimationThread(InTheUI theUi, ScaleAnimation scaleanimation, ScaleAnimation scaleanimation1)
	{
		ui = theUi;
		scaleInAnim = scaleanimation;
		scaleOutAnim = scaleanimation1;
	}

	public final void run()
	{
		InTheUI.getFirstView(ui).post(new StartAnimationRunnable(this));
		try
		{
			sleep(500L);
			// The post sits inside the try, so an interrupted sleep means the second view is never
			// added.
			ui.post(new AddViewRunnable(this));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
