/*
 * Alternates InCloud's pulse. When an animation built with restart false ends, the next pulse
 * starts with true after 2 seconds. When one built with restart true ends, the next starts at once
 * with false.
 */
package unnamed;

import android.view.animation.Animation;

import com.evbevan.quicknote.ui.welcome.InCloud;

public final class PulseAnimListener implements Animation.AnimationListener
{
	final InCloud cloud;
	final boolean restart;
	
	public PulseAnimListener(InCloud inCloud, boolean boololo)
	{
		restart = boololo;
		cloud = inCloud;
	}
	
	public final void onAnimationStart(Animation animation)
	{
	}
	
	public final void onAnimationEnd(Animation animation)
	{
		if (!restart)
		{
			cloud.postDelayed(new PulseRestartRunnable(this), 2000L);
		} else
		{
			InCloud.startPulse(cloud, !restart);
		}
	}
	
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
