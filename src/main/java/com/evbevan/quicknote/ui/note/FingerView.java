package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.FingerSaveHandler;
import unnamed.FingerStroke;
import unnamed.FingerTickTaskOne;

/**
 * The handwriting pad. Strokes are drawn onto a white bitmap while their extent is kept in
 * bounds. A pause of DELAY ms after the finger lifts ends the character: FingerSaveHandler crops
 * the strokes' area and sends it to handler (what 1, "bitmap"), which puts it into the text; the
 * pad is then wiped for the next character.
 */
public class FingerView extends View {

	/** The character ends when no new stroke starts within this many ms of a lift. */
	static final long DELAY = 800L;

	static int screenWidth;
	static int screenHeight;
	static int charHeight;
	static int charWidth;
	static int bitmapHeight;

	/** Gets each finished character as a bitmap. */
	public Handler handler;
	public Handler saveHandler;
	public Paint paint = new Paint();
	/** The extent of the strokes since the last character, or null when the pad is empty. */
	public Bounds bounds;

	private Bitmap bitmap;
	private Canvas canvas;
	private FingerStroke stroke;
	private float lastX;
	private float lastY;
	private final Timer timer = new Timer(true);
	private TimerTask pendingTask;

	public static final class Bounds {
		public float minX;
		public float maxX;
		public float minY;
		public float maxY;
	}

	public FingerView(Context context) {
		super(context);
		saveHandler = new FingerSaveHandler(this);
	}

	/**
	 * Screen size and the size of one written character (the pad's guide image).
	 */
	public static void setSize(int width, int height, int charH, int charW) {
		screenWidth = width;
		screenHeight = height;
		charHeight = charH;
		charWidth = charW;
	}

	/** Height of the crop, from row 1 to the last row but one of the pad's bitmap. */
	public static int getBitmapHeight() {
		return bitmapHeight - 2;
	}

	/** A copy of what the pad shows now. */
	public static Bitmap captureBitmap(FingerView view) {
		return view.bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	/** The character was taken: wipe the pad. */
	public static void onSaved(FingerView view) {
		view.canvas.drawColor(Color.WHITE);
		view.invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) {
			return;
		}
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		bitmapHeight = h;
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
		if (canvas == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke within the pause belongs to the same character.
			if (pendingTask != null) {
				pendingTask.cancel();
				pendingTask = null;
			}
			stroke = new FingerStroke(this, (byte) 0);
			stroke.path = new Path();
			stroke.paint = new Paint(paint);
			stroke.path.moveTo(x, y);
			lastX = x;
			lastY = y;
			extend(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (stroke == null) {
				return false;
			}
			stroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
			extend(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if (stroke == null) {
				return false;
			}
			stroke.path.lineTo(x, y);
			extend(x, y);
			canvas.drawPath(stroke.path, stroke.paint);
			stroke = null;
			pendingTask = new FingerTickTaskOne(this);
			timer.schedule(pendingTask, DELAY);
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	private void extend(float x, float y) {
		if (bounds == null) {
			bounds = new Bounds();
			bounds.minX = bounds.maxX = x;
			bounds.minY = bounds.maxY = y;
		}
		bounds.minX = Math.min(bounds.minX, x);
		bounds.maxX = Math.max(bounds.maxX, x);
		bounds.minY = Math.min(bounds.minY, y);
		bounds.maxY = Math.max(bounds.maxY, y);
	}
}
