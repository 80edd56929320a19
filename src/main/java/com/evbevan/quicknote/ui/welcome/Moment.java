/*
 * Shows five drawable frames in one ImageView, scaled to fit. The constructor sets the first
 * frame; the first non-zero size starts a 600 ms fade-in whose listener gets this view. getFrames
 * and showFrame let other classes step through the frames by index.
 */
package com.evbevan.quicknote.ui.welcome;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.szqd.quicknote.R;

import unnamed.MomentAnimListener;

/**
 * Welcome scene "moment": fades in, then shows its frames one after another (MomentFrameThread).
 */
public class Moment extends ImageView {
	private final int[] frames = { R.drawable.more_tutorial_page01, R.drawable.more_tutorial_page02,
			R.drawable.more_tutorial_page03, R.drawable.more_tutorial_page04, R.drawable.more_tutorial_page05 };
	private boolean started;

	public Moment(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setImageResource(frames[0]);
	}

	public static int[] getFrames(Moment moment) {
		return moment.frames;
	}

	/**
	 * index must be between 0 and 4 for these five frames; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void showFrame(Moment moment, int index) {
		moment.setImageResource(moment.frames[index]);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes of zero come before layout, and started makes sure the fade runs only once even if
		// the size changes later.
		if (started || w == 0 || h == 0) {
			return;
		}
		started = true;
		AlphaAnimation fadeIn = new AlphaAnimation(0F, 1F);
		fadeIn.setDuration(600L);
		fadeIn.setAnimationListener(new MomentAnimListener(this));
		startAnimation(fadeIn);
	}
}
