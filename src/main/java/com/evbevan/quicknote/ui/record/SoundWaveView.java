/*
 * Draws a light grey, anti-aliased circle outline centred in the view on top of the normal image
 * drawing, with a radius that scales with the amplitude value and a stroke width that scales with
 * screen density.
 */
package com.evbevan.quicknote.ui.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SoundWaveView extends ImageView {
	private Paint paint;
	private int amplitude;
	float density;

	public SoundWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public SoundWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(227, 227, 227));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		// Density is read once here so that drawing sizes scale from dp to pixels.
		density = getResources().getDisplayMetrics().density;
		amplitude = 0;
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		// The radius in pixels is amplitude times 4 dp; for example, amplitude 5 at density 2
		// gives 40 px.
		int radius = (int) (amplitude * density * 4);
		// The stroke is 2 dp wide, so it is 4 px at density 2.
		paint.setStrokeWidth(2 * density);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
	};
}
