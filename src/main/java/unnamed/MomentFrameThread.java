/*
 * Posts one MomentFrameRunnable per frame of the Moment, 300 ms apart, from frame 0 to the last,
 * and then ends.
 */
package unnamed;

import com.evbevan.quicknote.ui.welcome.Moment;

final class MomentFrameThread extends Thread
{

	final MomentAnimListener listener;

	MomentFrameThread(MomentAnimListener momentanimlistener)
	{
		listener = momentanimlistener;
	}

	public final void run()
	{
		int i = 0;
		int j = 0;
		do
		{
			// The count is reread on each pass; e.g. 4 frames post indexes 0 to 3 over about 1.2
			// s.
			i = Moment.getFrames(listener.moment).length;
			if (j >= i)
			{
				return;
			}
			listener.moment.post(new MomentFrameRunnable(this, j));
			try
			{
				// An interrupted sleep is only printed, and the loop goes on to the next frame.
				sleep(300L);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			j++;
		} while (true);
	}
}
