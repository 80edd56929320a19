/*
 * When an animation ends, adds InCloud's three views to the cloud. Each view sits at a fraction of
 * the cloud's current width and height, read from its position pair. InCloud is then notified and
 * the pulse starts. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.evbevan.quicknote.ui.welcome.InCloud;

public final class CloudSetupListener implements Animation.AnimationListener
{
	final InCloud cloud;
	
	public CloudSetupListener(InCloud inCloud)
	{
		cloud = inCloud;
	}
	
	public final void onAnimationStart(Animation animation)
	{
	}
	
	public final void onAnimationEnd(Animation animation)
	{
		// The fractions scale the size at the moment the animation ends; e.g. a 600-pixel-wide
		// cloud with scaleX 0.5 puts the first view's left edge at 300.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				InCloud.toInt(cloud.getWidth() * InCloud.getFirstPosition().scaleX),
				InCloud.toInt(cloud.getHeight() * InCloud.getFirstPosition().scaleY));
		cloud.addView(InCloud.getFirstView(cloud), layoutParams);
		AbsoluteLayout.LayoutParams layoutParams2 = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				InCloud.toInt(cloud.getWidth() * InCloud.getSecondPosition().scaleX),
				InCloud.toInt(cloud.getHeight() * InCloud.getSecondPosition().scaleY));
		cloud.addView(InCloud.getSecondView(cloud), layoutParams2);
		AbsoluteLayout.LayoutParams layoutParams3 = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				InCloud.toInt(cloud.getWidth() * InCloud.getThirdPosition().scaleX),
				InCloud.toInt(cloud.getHeight() * InCloud.getThirdPosition().scaleY));
		cloud.addView(InCloud.getThirdView(cloud), layoutParams3);
		// InCloud is told only once all three views are in the layout, and before the pulse
		// begins.
		InCloud.onViewsAdded(cloud);
		InCloud.startPulse(cloud, true);
	}
	
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
