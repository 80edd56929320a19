package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawStroke;

/**
 * The doodle pad: each touch stroke is drawn in paintColor onto a white bitmap and kept in
 * drawnStrokes, so TuyaRedrawHandler can undo the last one (redrawing the rest) or clear all.
 * The eraser is the pen in white.
 */
public class TuyaView extends View {

	public static List<DrawStroke> drawnStrokes = new ArrayList<DrawStroke>();
	public static List<DrawStroke> undoneStrokes = new ArrayList<DrawStroke>();

	public int paintColor = Color.BLACK;
	public Bitmap bitmap;
	public Canvas canvas;
	public int viewWidth;
	public int viewHeight;

	private DrawStroke stroke;
	private float lastX;
	private float lastY;

	public TuyaView(Context context) {
		super(context);
		// One pad at a time: a new pad starts empty.
		drawnStrokes = new ArrayList<DrawStroke>();
		undoneStrokes = new ArrayList<DrawStroke>();
		canvas = new Canvas();
	}

	/** True when the pad shows at least one stroke. */
	public static boolean hasContent() {
		return drawnStrokes != null && drawnStrokes.size() > 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) {
			return;
		}
		viewWidth = w;
		viewHeight = h;
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		canvas.drawColor(Color.WHITE);
		for (DrawStroke s : drawnStrokes) {
			canvas.drawPath(s.path, s.paint);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		if (bitmap != null) {
			c.drawBitmap(bitmap, 0, 0, null);
		}
		if (stroke != null) {
			c.drawPath(stroke.path, stroke.paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stroke = new DrawStroke(this, (byte) 0);
			stroke.path = new Path();
			stroke.paint = new Paint();
			stroke.paint.setAntiAlias(true);
			stroke.paint.setStyle(Paint.Style.STROKE);
			stroke.paint.setStrokeJoin(Paint.Join.ROUND);
			stroke.paint.setStrokeCap(Paint.Cap.ROUND);
			stroke.paint.setStrokeWidth(10F);
			stroke.paint.setColor(paintColor);
			stroke.path.moveTo(x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (stroke == null) {
				return false;
			}
			stroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (stroke == null) {
				return false;
			}
			stroke.path.lineTo(x, y);
			canvas.drawPath(stroke.path, stroke.paint);
			drawnStrokes.add(stroke);
			stroke = null;
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}
}
