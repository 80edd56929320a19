/*
 * Centres InCloud's center view inside a box that is owner.position wide and owner.total high,
 * then tells InCloud the view has been added.
 */
package unnamed;

import android.widget.AbsoluteLayout;

import com.evbevan.quicknote.ui.welcome.InCloud;

final class CenterViewRunnable implements Runnable
{
	final CloudCallback owner;
	CenterViewRunnable(CloudCallback task)
	{
		owner = task;
	}
	public final void run()
	{
		// Half the leftover space gives each offset; e.g. position 400 and a 100-wide image give x
		// = (400 - 100) / 2 = 150.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				InCloud.toInt((owner.position - InCloud.getCenterImage(owner.cloud).getWidth()) / 2F),
				InCloud.toInt((owner.total - InCloud.getCenterImage(owner.cloud).getHeight()) / 2F));
		owner.cloud.addView(InCloud.getCenterView(owner.cloud), lp);
		InCloud.onCenterViewAdded(owner.cloud);
	}
}
