/*
 * When an image's animation ends, removes that image from KeepNoting and increments KeepNoting's
 * count.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.evbevan.quicknote.ui.welcome.KeepNoting;

public final class RemoveViewAnimListener implements Animation.AnimationListener
{
	final KeepNoting noting;
	final ImageView image;

	public RemoveViewAnimListener(KeepNoting keepNoting, ImageView imageview)
	{
		noting = keepNoting;
		image = imageview;

	}

	public final void onAnimationStart(Animation animation)
	{
	}

	public final void onAnimationEnd(Animation animation)
	{
		noting.removeView(image);
		KeepNoting.incrementCount(noting);
		// The count is read after incrementing, so once it reaches 50 no replacement image is
		// added.
		if (KeepNoting.getCount(noting) < 50)
		{
			noting.addImage();
		}
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}
}
