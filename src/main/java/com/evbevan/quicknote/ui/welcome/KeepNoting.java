package com.evbevan.quicknote.ui.welcome;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.szqd.quicknote.R;

import java.util.Random;

import unnamed.RemoveViewAnimListener;
import unnamed.RepeatPostThread;

/**
 * Welcome scene "keep noting": little notes rise from the bottom and fade, fifty in all.
 */
public class KeepNoting extends AbsoluteLayout {
	private static final int[] IMAGES = { R.drawable.ic_write, R.drawable.ic_voice, R.drawable.ic_note_takephoto_n,
			R.drawable.ic_alarm_clock };

	private final Random random = new Random();
	private int count;
	private boolean started;

	public KeepNoting(Context context) {
		super(context);
	}

	public static void incrementCount(KeepNoting noting) {
		noting.count++;
	}

	public static int getCount(KeepNoting noting) {
		return noting.count;
	}

	/**
	 * Adds one note at a random place of the bottom edge and lets it rise and fade; it is removed
	 * when its animation ends.
	 */
	public final void addImage() {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		ImageView image = new ImageView(getContext());
		image.setImageResource(IMAGES[random.nextInt(IMAGES.length)]);
		addView(image, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				random.nextInt(getWidth()), getHeight() * 3 / 4));
		AnimationSet rise = new AnimationSet(true);
		rise.addAnimation(new TranslateAnimation(0F, 0F, 0F, -getHeight() / 2F));
		rise.addAnimation(new AlphaAnimation(1F, 0F));
		rise.setDuration(1500L);
		rise.setAnimationListener(new RemoveViewAnimListener(this, image));
		image.startAnimation(rise);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (started || w == 0 || h == 0) {
			return;
		}
		started = true;
		new RepeatPostThread(this).start();
	}
}
