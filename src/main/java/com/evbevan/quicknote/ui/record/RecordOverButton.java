/*
 * Builds a round record button from an inflated layout, keeps its shadow image spinning from
 * construction onward, and routes click listeners to the inner button.
 */
package com.evbevan.quicknote.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.szqd.quicknote.R;

public class RecordOverButton extends FrameLayout {

	private Button mainButton;
	
	private ImageView shadowView;
	
	private FrameLayout overLayout;
	
	private boolean pressed = false;
	
	private RotateAnimation spinAnimation;
	
	public RecordOverButton(Context context) {
		this(context, null);
	}

	public RecordOverButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This constructor inflates the children. The one-argument constructor delegates here.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.record_over_button_framelayout, this);
		shadowView = (ImageView) view.findViewById(R.id.record_shadow);
		mainButton = (Button) view.findViewById(R.id.record_main_button);
		overLayout = (FrameLayout) view.findViewById(R.id.record_over_button_layout);
		// 动画
		spinAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// One counter-clockwise turn about the image's centre every three seconds; the linear
		// interpolator keeps the speed constant, so each repeat runs on without a visible pause.
		spinAnimation.setDuration(3000);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setInterpolator(new LinearInterpolator());
		shadowView.startAnimation(spinAnimation);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Listeners set on this frame are attached to the inner button, so only clicks on the button
	 * itself are reported.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mainButton.setOnClickListener(l);
	}

}
