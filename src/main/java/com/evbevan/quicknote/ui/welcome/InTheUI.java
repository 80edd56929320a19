package com.evbevan.quicknote.ui.welcome;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.szqd.quicknote.R;

import unnamed.InTheUIAnimListener;
import unnamed.PointPair;
import unnamed.PositionAnimListener;
import unnamed.ScaleAnimationThread;

/**
 * Welcome scene "in the UI", played in steps: the pen moves from the middle to the left (step 1),
 * it pops and the microphone appears beside it (step 2); the scene then rests (step 3).
 */
public class InTheUI extends AbsoluteLayout {
	/** Where the second picture appears, as fractions of the scene's size. */
	private static final PointPair POSITION = new PointPair(0.55F, 0.3F);

	private final ImageView firstView;
	private final ImageView secondView;
	private int step;

	public InTheUI(Context context) {
		super(context);
		firstView = new ImageView(context);
		firstView.setImageResource(R.drawable.ic_write);
		secondView = new ImageView(context);
		secondView.setImageResource(R.drawable.ic_voice);
	}

	public static int toInt(float value) {
		return Math.round(value);
	}

	public static PointPair getPosition() {
		return POSITION;
	}

	public static ImageView getFirstView(InTheUI ui) {
		return ui.firstView;
	}

	public static ImageView getSecondView(InTheUI ui) {
		return ui.secondView;
	}

	public static void nextStep(InTheUI ui) {
		ui.step++;
		switch (ui.step) {
		case 1: {
			float targetX = ui.getWidth() * 0.2F;
			float targetY = ui.getHeight() * 0.3F;
			AbsoluteLayout.LayoutParams start = (AbsoluteLayout.LayoutParams) ui.firstView.getLayoutParams();
			TranslateAnimation move = new TranslateAnimation(0F, targetX - start.x, 0F, targetY - start.y);
			move.setDuration(500L);
			move.setAnimationListener(new PositionAnimListener(ui, targetX, targetY));
			ui.firstView.startAnimation(move);
			break;
		}
		case 2: {
			ScaleAnimation scaleIn = new ScaleAnimation(1F, 1.2F, 1F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			scaleIn.setDuration(300L);
			ScaleAnimation scaleOut = new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			scaleOut.setDuration(400L);
			scaleOut.setAnimationListener(new InTheUIAnimListener(ui));
			new ScaleAnimationThread(ui, scaleIn, scaleOut).start();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Starts the scene once it has a size: the pen is put in the middle and step 1 begins.
	 */
	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (step > 0 || w == 0 || h == 0) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (step > 0) {
					return;
				}
				addView(firstView, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, toInt(w * 0.45F), toInt(h * 0.45F)));
				nextStep(InTheUI.this);
			}
		});
	}
}
