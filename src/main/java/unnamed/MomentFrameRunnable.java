/*
 * Shows frame number index of the listener's Moment. It is posted by MomentFrameThread and runs on
 * the thread that handles the Moment's posts.
 */
package unnamed;

import com.evbevan.quicknote.ui.welcome.Moment;

final class MomentFrameRunnable implements Runnable
{
	/**
	 * Fixed at construction, so each posted runnable shows its own frame while the thread's
	 * counter moves on.
	 */
	final int index;
	final MomentFrameThread thread;
	
	MomentFrameRunnable(MomentFrameThread momentframethread, int i)
	{
		thread = momentframethread;
		index = i;
	}
	
	public final void run()
	{
		Moment.showFrame(thread.listener.moment, index);
	}
}
