/*
 * Posts 50 KeepNotingTickRunnable tasks to the KeepNoting view, 100 ms apart, adding one image
 * each, over about 5 seconds.
 */
package unnamed;

import com.evbevan.quicknote.ui.welcome.KeepNoting;

public final class RepeatPostThread extends Thread
{
	final KeepNoting noting;

	public RepeatPostThread(KeepNoting keepNoting)
	{
		noting = keepNoting;
	}

	public final void run()
	{
		int i = 0;
		do
		{
			if (i >= 50)
			{
				return;
			}
			noting.post(new KeepNotingTickRunnable(this));
			try
			{
				sleep(100L);
			} catch (Exception e)
			{
				// An interrupted sleep is only printed, and posting continues.
				e.printStackTrace();
			}
			i++;
		} while (true);
	}
}
