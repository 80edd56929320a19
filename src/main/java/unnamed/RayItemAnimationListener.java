package unnamed;

import android.view.animation.Animation;

import com.evbevan.quicknote.ui.capricorn.RayLayout;

/**
 * End listener of a ray menu item's animation. The item that animates last tells the layout,
 * after the current frame, that all item animations have ended.
 */
final class RayItemAnimationListener implements Animation.AnimationListener {
	final RayLayout layout;
	private final boolean last;

	RayItemAnimationListener(RayLayout layout, boolean last) {
		this.layout = layout;
		this.last = last;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (last) {
			layout.post(new RayLayoutStarter(this));
		}
	}
}
