package com.evbevan.quicknote.ui.welcome;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import unnamed.LogoAnimationThread;
import unnamed.ThemeCallback;

/**
 * An image that fades out from full alpha on a thread of its own (LogoAnimationThread); callback
 * hears when the fade has passed its first steps, and the view goes when the alpha reaches 0.
 */
public class AnimationImageView extends ImageView {
	private int alphaValue = 255;
	public ThemeCallback callback;

	public AnimationImageView(Context context) {
		super(context);
	}

	public static int getAlphaValue(AnimationImageView view) {
		return view.alphaValue;
	}

	public static void setAlphaValue(AnimationImageView view, int alpha) {
		view.alphaValue = alpha < 0 ? 0 : alpha;
	}

	/**
	 * Called on the fade thread once the alpha is 0: the view is hidden on its own thread.
	 */
	public static void finishAnimation(final AnimationImageView view) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
			}
		});
	}

	public final void startFade() {
		alphaValue = 255;
		new LogoAnimationThread(this).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		setImageAlpha(alphaValue);
		super.onDraw(canvas);
	}
}
