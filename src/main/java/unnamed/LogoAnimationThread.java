/*
 * Fades the view out by lowering its alpha by 3 about every 10 ms, posting a redraw on each step.
 * When alpha first drops to 200 or below, the view's callback fires once and is cleared. When
 * alpha reaches zero or below, the animation is finished.
 */
package unnamed;

import com.evbevan.quicknote.ui.welcome.AnimationImageView;

public final class LogoAnimationThread extends Thread {

	final AnimationImageView view;

	public LogoAnimationThread(AnimationImageView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		while (AnimationImageView.getAlphaValue(view) > 0) {
			view.post(new InvalidateRunnable(this));
			int alpha = AnimationImageView.getAlphaValue(view);
			AnimationImageView.setAlphaValue(view, alpha - 3);
			try {
				sleep(10L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (AnimationImageView.getAlphaValue(view) <= 200 && view.callback !=null) {
				view.callback.onComplete();
				view.callback = null;
			}
		}
		AnimationImageView.finishAnimation(view);
	}

}
