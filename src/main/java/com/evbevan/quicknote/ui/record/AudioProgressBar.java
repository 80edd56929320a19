/*
 * Draws a horizontal seek bar: a grey track, a red played segment and a thumb bitmap whose left
 * edge sits at trackLength times progress, where progress is a fraction from 0 to 1. Touch down
 * and move set progress from the finger position and redraw. Touch up passes the final fraction to
 * the listener's onProgress. trackLength is set in onMeasure, so both touch handling and drawing
 * rely on a measure pass having run first.
 */
package com.evbevan.quicknote.ui.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.szqd.quicknote.R;

import unnamed.DrawableLoader;
import unnamed.PlaybackCallback;

public class AudioProgressBar extends View{
	PlaybackCallback listener;
	private Paint paint;
	private float trackLength;
	private volatile float progress = 0;
	/**
	 * initView replaces this with half the thumb bitmap's width, rounded. Touches closer than this
	 * to either edge are ignored.
	 */
	private float thumbHalfWidth = 8;
	private Bitmap thumbBitmap;
	private boolean pressed = false;
	
	@Override
	public boolean isPressed() {
		return pressed;
	}
	
	public AudioProgressBar(Context context) {
		super(context);
		initView();
	}
	public AudioProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	    initView();
	}
	public AudioProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	private void initView(){
		this.setBackgroundDrawable(null);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(3);
		Drawable thumbDrawable=DrawableLoader.loadDrawable(getContext(),
				R.drawable.record_ic_slider, "record_ic_slider");
		thumbBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
		// Adding 0.5 before truncating rounds to the nearest pixel: a 21-pixel thumb gives 10.5 +
		// 0.5 = 11.
		thumbHalfWidth = (int) ((thumbBitmap.getWidth() / 2f) + 0.5);
	}
	/**
	 * Values outside 0..1 raise a checked exception and leave progress unchanged. No redraw is
	 * requested here, so callers must invalidate afterwards.
	 */
	public final void setProgress(float progress) throws Exception {
		if (progress >= 0f && progress <= 1f) {
			this.progress = progress;
		} else {
			throw new Exception("Invalid progress value");
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = 30;	
		// The width is 400 unless the parent gives an exact size; the height is always 30.
		int w = 400;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			w = width;
		}
		// The thumb's left edge travels from 0 to trackLength. A 400-wide bar with a 20-pixel
		// thumb gives 380.
		trackLength = w - thumbBitmap.getWidth();
		setMeasuredDimension(w, height);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#787878"));
		canvas.drawLine(
				thumbBitmap.getWidth() /2f, getMeasuredHeight()/2f, 
				trackLength, getMeasuredHeight()/2f, paint);
		paint.setColor(Color.parseColor("#D2423A"));
		canvas.drawLine(
				thumbBitmap.getWidth() /2f, getMeasuredHeight()/2f, 
				trackLength*progress, getMeasuredHeight()/2f, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawBitmap(thumbBitmap, trackLength*progress,
				getMeasuredHeight()/2f - thumbBitmap.getHeight() / 2f, paint);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if (x < thumbHalfWidth || x > getMeasuredWidth() - thumbHalfWidth) {
				break;
			}
			pressed = true;
			// Example with a 20-pixel thumb and trackLength 380: x = 200 gives (200 - 10) / 380 =
			// 0.5, and x = 390 gives exactly 1.
			progress = (x - thumbHalfWidth) / (trackLength);
			invalidate();
			android.util.Log.d("onTouchEvent Down", String.valueOf(x));
			break;
		case MotionEvent.ACTION_UP:
			try {
				// without a listener only the pressed state is cleared
				if (listener == null) {
					pressed = false;
					break;
				}
				// The listener may throw for an out-of-range value. That is only logged, and
				// pressed is still cleared below.
				listener.onProgress(progress);
			} catch (Exception e) {
				android.util.Log.e("onTouch Up", e.toString());
			}
			pressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (x < thumbHalfWidth || x > getMeasuredWidth() - thumbHalfWidth) {
				break;
			}
			progress = (x - thumbHalfWidth) / (trackLength);
			invalidate();
			android.util.Log.d("onTouchEvent Move", String.valueOf(x));
			break;
		}
		// Returning true for every action keeps move and up events coming to this view.
		return true;
	}
}
