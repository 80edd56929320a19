/*
 * Runs on the InTheUI view's thread after ScaleAnimationThread's half-second pause. It adds the
 * second view at a fraction of the layout's current size, then starts scaleOutAnim on it.
 */
package unnamed;

import android.widget.AbsoluteLayout;

import com.evbevan.quicknote.ui.welcome.InTheUI;

final class AddViewRunnable implements Runnable
{
	final ScaleAnimationThread thread;

	AddViewRunnable(ScaleAnimationThread animThread)
	{
		thread = animThread;
	}

	public final void run()
	{
		// Position fractions times the current size give pixels, passed through InTheUI.toInt;
		// e.g. width 1000 and posX 0.25 give 250.0 for the left edge.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				InTheUI.toInt(thread.ui.getWidth() * InTheUI.getPosition().posX), InTheUI.toInt(thread.ui.getHeight() * InTheUI.getPosition().posY));
		thread.ui.addView(InTheUI.getSecondView(thread.ui), layoutParams);
		InTheUI.getSecondView(thread.ui).startAnimation(thread.scaleOutAnim);
	}
}
