/*
 * Draws a vertical index bar of "#" and A–Z and reports the letter under the finger to a
 * LetterChangeListener. dispatchTouchEvent turns the touch y into an index, stores it in
 * selectedIndex, notifies the listener and requests a redraw. onDraw reads selectedIndex to paint
 * that letter orange. Releasing or cancelling clears the highlight but still reports the letter
 * under the finger. While listener is null, down and move never change the selection.
 */
package com.evbevan.quicknote.ui.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.LetterChangeListener;

public class SlideBar extends View {
	public static String[] LETTERS = new String[] { "#", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private Paint paint = new Paint();
    private boolean touching = false;

    /**
     * -1 means no letter is highlighted, because no index in LETTERS matches it.
     */
    private int selectedIndex = -1;

	public LetterChangeListener listener;

	public SlideBar(Context context) {
		super(context);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();

		// 30 px are kept free at the bottom, and rows use integer division. For example, a height
		// of 570 gives 540 / 27 = 20, so letter i has its baseline at 20 * (i + 1).
		int height = getHeight()-30;
		int singleHeight = height / LETTERS.length;

		if (touching) {
			canvas.drawColor(Color.parseColor("#00ffffff"));
		}

		for (int index = 0; index < LETTERS.length; index++) {
			paint.setColor(Color.BLACK);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize((TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
							.getDisplayMetrics())));

			if (index == selectedIndex) {
				paint.setColor(Color.parseColor("#F88701"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(LETTERS[index]) / 2;
			float yPos = singleHeight * index + singleHeight;
			canvas.drawText(LETTERS[index], xPos, yPos, paint);
			// Resets the colour and fake-bold setting left by the highlighted letter, so the
			// following letters draw in the default style.
			paint.reset();
		}
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        final int length = LETTERS.length;
        // The touch maps over the full height, not the height reduced by 30 used in onDraw. For
        // example, y = 300 with a height of 570 gives 300 / 570 * 27 = 14.2, which truncates to
        // index 14, "N".
        final int newIndex = (int) (y / getHeight() * length);
        final int oldIndex = selectedIndex;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldIndex != newIndex && listener != null && newIndex >= 0
                        && newIndex < length) {
                    selectedIndex = newIndex;
                    listener.onLetterChanged(LETTERS[newIndex]);
                    // break falls through to invalidate(), so the new highlight is drawn.
                    break;
                }
                // selection unchanged: no redraw
                return true;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != newIndex && listener != null && newIndex >= 0
                        && newIndex < length) {
                    selectedIndex = newIndex;
                    listener.onLetterChanged(LETTERS[newIndex]);
                    break;
                }
                return true;
            // Any action other than down or move, such as up or cancel, ends the touch and drops
            // the highlight.
            default:
                touching = false;
                selectedIndex = -1;
                if (listener != null && newIndex >= 0 && newIndex < length) {
                    listener.onLetterChanged(LETTERS[newIndex]);
                }
                break;
        }
        invalidate();
        return true;
    }
}
