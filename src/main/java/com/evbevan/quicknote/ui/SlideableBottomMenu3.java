/*
 * Routes taps on the menu items to menuClickListener, or for the record item to actionListener
 * when no menuClickListener is set. Holding the record item starts recording and lifting the
 * finger ends it. An upward drag across the menu takes a photo. The record item's long-click and
 * touch listeners share recordPressed with onInterceptTouchEvent, so a drag made while recording
 * never counts as a slide. Once the finger has moved far enough up, onInterceptTouchEvent takes
 * the gesture away from the items, and onTouchEvent decides on the finger's lift whether the
 * camera fires.
 */
package com.evbevan.quicknote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.szqd.quicknote.R;

import unnamed.NoteActionCallback;

/**
 * The bottom menu of the note list. A tap on one of its items (home_menu_nomral, _pictura,
 * _recoder, _calendar, _write) goes to menuClickListener. Holding the record item down records
 * (actionListener.onLongPressRecord) until it is let go (actionListener.onRecordingToggle); a tap on
 * it with no menuClickListener set is actionListener.onRecordClick. Sliding the menu up takes a
 * photo (actionListener.onCameraClick).
 */
public class SlideableBottomMenu3 extends LinearLayout {
	private static final int[] ITEM_IDS = { R.id.home_menu_nomral, R.id.home_menu_pictura, R.id.home_menu_recoder,
			R.id.home_menu_calendar, R.id.home_menu_write };

	public NoteActionCallback actionListener;
	public View.OnClickListener menuClickListener;
	public Long categoryId;

	private final int slideDistance;
	private float downX;
	private float downY;
	private boolean sliding;
	private boolean recordPressed;

	public SlideableBottomMenu3(Context context) {
		super(context);
		// Three times the touch slop, so a slide must travel clearly farther than a jitter: a slop
		// of 8 px needs 24 px of upward travel.
		slideDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
	}

	public SlideableBottomMenu3(Context context, AttributeSet attrs) {
		super(context, attrs);
		slideDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View.OnClickListener itemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onClick(v);
				} else if (v.getId() == R.id.home_menu_recoder && actionListener != null) {
					actionListener.onRecordClick();
				}
			}
		};
		for (int id : ITEM_IDS) {
			View item = findViewById(id);
			if (item != null) {
				item.setOnClickListener(itemClick);
			}
		}
		View record = findViewById(R.id.home_menu_recoder);
		if (record != null) {
			record.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (actionListener == null) {
						return false;
					}
					recordPressed = true;
					actionListener.onLongPressRecord();
					return true;
				}
			});
			record.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					// CANCEL counts as letting go, so recording also stops when the menu
					// intercepts the gesture; returning false keeps click and long-click detection
					// working.
					if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && recordPressed) {
						recordPressed = false;
						if (actionListener != null) {
							actionListener.onRecordingToggle();
						}
					}
					return false;
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = downY - ev.getY();
			// The drag must be mostly upward: up 30 px and sideways 10 px, with slideDistance 24,
			// becomes a slide.
			if (!recordPressed && dy > slideDistance && dy > Math.abs(ev.getX() - downX)) {
				sliding = true;
			}
			break;
		}
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			// Claiming DOWN keeps the rest of the gesture coming here when no item took it.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Measured from the down point stored by whichever handler saw DOWN.
			boolean slidUp = downY - event.getY() > slideDistance;
			sliding = false;
			if (slidUp && actionListener != null) {
				actionListener.onCameraClick();
			}
		}
		return true;
	}
}
