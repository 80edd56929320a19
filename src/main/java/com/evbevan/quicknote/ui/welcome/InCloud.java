/*
 * Builds an animated welcome scene on an AbsoluteLayout: the constructor creates the logo, the
 * center note bitmap and view, and three pictures, but nothing is added or animated until the
 * first non-zero size reaches onSizeChanged. That method posts the logo placement and hands the
 * measured size to a CloudCallback before starting the fade. The static accessors and hooks take
 * the scene as an argument, so helper classes can read its private views and positions and drive
 * later steps. onCenterViewAdded and startPulse each attach one of those helpers as the listener
 * of the animation they start, which is how the chain moves forward.
 */
package com.evbevan.quicknote.ui.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.szqd.quicknote.R;

import unnamed.CloudCallback;
import unnamed.CloudClickListener;
import unnamed.CloudSetupListener;
import unnamed.PulseAnimListener;
import unnamed.ScalePair;
import unnamed.ThemeCallback;

/**
 * Welcome scene "in the cloud": the logo fades, the note (center view) comes up in the middle, three
 * pictures join it around and the note then pulses while the page is shown.
 */
public class InCloud extends AbsoluteLayout {
	/**
	 * Static, so every scene shares these three pair instances; they reach helpers only through
	 * the getFirstPosition, getSecondPosition and getThirdPosition accessors.
	 */
	private static final ScalePair FIRST_POSITION = new ScalePair(0.1F, 0.15F);
	private static final ScalePair SECOND_POSITION = new ScalePair(0.7F, 0.2F);
	private static final ScalePair THIRD_POSITION = new ScalePair(0.4F, 0.7F);

	private final AnimationImageView logo;
	/**
	 * Kept as a Bitmap as well as set on the view, so getCenterImage can return the decoded image
	 * itself; decodeResource returns null if the resource cannot be decoded.
	 */
	private final Bitmap centerImage;
	private final ImageView centerView;
	private final ImageView firstView;
	private final ImageView secondView;
	private final ImageView thirdView;
	/**
	 * Changed only through increaseClickCount and read only through getClickCount; it starts at 0
	 * for each new scene.
	 */
	private int clickCount;
	private ThemeCallback listener;
	/**
	 * Makes the start run once: a later size change, such as a rotation, would otherwise call
	 * addView on the logo again, and adding a view that already has a parent throws
	 * IllegalStateException.
	 */
	private boolean started;

	public InCloud(Context context) {
		super(context);
		logo = new AnimationImageView(context);
		logo.setImageResource(R.drawable.ic_launcher);
		centerImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_write);
		centerView = new ImageView(context);
		centerView.setImageBitmap(centerImage);
		firstView = image(context, R.drawable.ic_voice);
		secondView = image(context, R.drawable.ic_note_takephoto_n);
		thirdView = image(context, R.drawable.ic_alarm_clock);
	}

	private static ImageView image(Context context, int resId) {
		ImageView view = new ImageView(context);
		view.setImageResource(resId);
		return view;
	}

	/**
	 * Rounds half up to the nearest pixel, e.g. 467.5F becomes 468 and 467.4F becomes 467.
	 */
	public static int toInt(float value) {
		return Math.round(value);
	}

	public static Bitmap getCenterImage(InCloud cloud) {
		return cloud.centerImage;
	}

	public static ImageView getCenterView(InCloud cloud) {
		return cloud.centerView;
	}

	public static ScalePair getFirstPosition() {
		return FIRST_POSITION;
	}

	public static ScalePair getSecondPosition() {
		return SECOND_POSITION;
	}

	public static ScalePair getThirdPosition() {
		return THIRD_POSITION;
	}

	public static ImageView getFirstView(InCloud cloud) {
		return cloud.firstView;
	}

	public static ImageView getSecondView(InCloud cloud) {
		return cloud.secondView;
	}

	public static ImageView getThirdView(InCloud cloud) {
		return cloud.thirdView;
	}

	public static void increaseClickCount(InCloud cloud) {
		cloud.clickCount++;
	}

	public static int getClickCount(InCloud cloud) {
		return cloud.clickCount;
	}

	public static ThemeCallback getListener(InCloud cloud) {
		return cloud.listener;
	}

	/**
	 * The note has been placed: it fades in, then CloudSetupListener adds the three pictures.
	 */
	public static void onCenterViewAdded(InCloud cloud) {
		// Goes from fully transparent to opaque, so the note is not seen before the fade starts.
		AlphaAnimation fadeIn = new AlphaAnimation(0F, 1F);
		fadeIn.setDuration(600L);
		fadeIn.setAnimationListener(new CloudSetupListener(cloud));
		cloud.centerView.startAnimation(fadeIn);
	}

	public static void onViewsAdded(InCloud cloud) {
		// Clicks on the note do nothing until this hook runs, because this is where the click
		// listener is set.
		cloud.centerView.setOnClickListener(new CloudClickListener(cloud));
	}

	/**
	 * One beat of the pulse: grow to 110% or shrink back; PulseAnimListener starts the next beat.
	 * The pulse stops once the scene has left the window.
	 */
	public static void startPulse(InCloud cloud, boolean grow) {
		// Each beat's listener starts the next beat, so this check is what ends the loop: once the
		// scene is detached it has no window token and no new animation is created.
		if (cloud.getWindowToken() == null) {
			return;
		}
		// Both scales pivot on the view's own center (0.5, 0.5), so the note swells around its
		// middle; grow goes from 1 to 1.1 and the other direction from 1.1 back to 1.
		ScaleAnimation pulse = grow ? new ScaleAnimation(1F, 1.1F, 1F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
				: new ScaleAnimation(1.1F, 1F, 1.1F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		pulse.setDuration(400L);
		// Keeps the end scale after each beat, so the next beat starts from where the last one
		// stopped and the note does not jump back to 1 between beats.
		pulse.setFillAfter(true);
		pulse.setAnimationListener(new PulseAnimListener(cloud, grow));
		cloud.centerView.startAnimation(pulse);
	}

	/**
	 * Starts the scene once it has a size: the logo is placed in the middle and fades.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero width or height comes before layout has sized the view, and centering needs the
		// real size, so those calls are skipped without setting started.
		if (started || w == 0 || h == 0) {
			return;
		}
		started = true;
		final int width = w;
		final int height = h;
		// Posting defers addView until the current layout pass has finished, instead of adding a
		// child from inside onSizeChanged.
		post(new Runnable() {
			@Override
			public void run() {
				Bitmap logoImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				// If the bitmap is null, the logo size counts as 0 and its top-left corner lands
				// at the center. Example: width 1080 and logo width 144 give x = toInt(936 / 2F) =
				// 468.
				int logoWidth = logoImage == null ? 0 : logoImage.getWidth();
				int logoHeight = logoImage == null ? 0 : logoImage.getHeight();
				addView(logo, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						toInt((width - logoWidth) / 2F), toInt((height - logoHeight) / 2F)));
				// The callback receives the size captured at the first sizing, not any later one.
				logo.callback = new CloudCallback(InCloud.this, width, height);
				logo.startFade();
			}
		});
	}
}
