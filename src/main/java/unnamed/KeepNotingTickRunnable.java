/*
 * Posted by RepeatPostThread, each run adds one image to the KeepNoting view.
 */
package unnamed;

final class KeepNotingTickRunnable implements Runnable
{
	final RepeatPostThread thread;

	KeepNotingTickRunnable(RepeatPostThread repeatpostthread)
	{
		thread = repeatpostthread;
	}

	public final void run()
	{
		thread.noting.addImage();
	}
}
