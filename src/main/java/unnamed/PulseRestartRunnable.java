/*
 * Posted 2 seconds after a pulse built with restart false ends, it starts InCloud's pulse with the
 * opposite flag.
 */
package unnamed;

import com.evbevan.quicknote.ui.welcome.InCloud;

final class PulseRestartRunnable implements Runnable
{

	final PulseAnimListener listener;

	PulseRestartRunnable(PulseAnimListener pulseanimlistener)
	{
		listener = pulseanimlistener;
	}

	@Override
	public final void run()
	{
		InCloud.startPulse(listener.cloud, !listener.restart);
	}
}
