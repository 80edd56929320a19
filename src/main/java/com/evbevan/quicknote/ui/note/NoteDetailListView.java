/*
 * Classifies each touch on the list as a tap, a long press or a horizontal swipe and reports them
 * through a TabSelectListener. dispatchTouchEvent records where and when a press started, finds
 * the NoteDetailItemView under it, and sets the swiping and longPressFired flags as the finger
 * moves; on release it decides between menu tap, item tap and long press. onTouchEvent forwards
 * events to that item's handleTouch only while a swipe is in progress, and otherwise behaves as a
 * normal ListView.
 */
package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import unnamed.TabSelectListener;

public class NoteDetailListView extends ListView {
    private int touchSlop;
    private int downX;
    private int downY;
    private long downTime;
    // 开始Down的item项
    private NoteDetailItemView openedItem;
    private int downPosition;

    public NoteDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement within this many pixels on an axis still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Tracks pointer velocity for one gesture: obtained on down, recycled and cleared on up.
     */
    private VelocityTracker velocityTracker;
    /**
     * Set once a move looks like a horizontal swipe; it routes events to the row in onTouchEvent
     * and suppresses the long press.
     */
    private boolean swiping;
    /**
     * Keeps a long press to one report per gesture, whether detected during a move or on release.
     */
    private boolean longPressFired;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                downTime = System.currentTimeMillis();
                swiping = false;
                longPressFired = false;
                // Adapter position under the press; INVALID_POSITION when it falls outside any
                // row, in which case no item is tracked.
                downPosition = this.pointToPosition(downX, downY);
                this.openedItem = null;

                if (downPosition == INVALID_POSITION) {
                    break;
                }

                // Child views are indexed from the first visible position, so adapter position 12
                // with first visible 10 is child 2.
                View v = getChildAt(downPosition - getFirstVisiblePosition());
                if (v instanceof NoteDetailItemView) {
                    this.openedItem = (NoteDetailItemView) v;
                }

                if (this.openedItem != null) {
                    NoteDetailItemViewChild child = this.openedItem.child;
                    if (child.listener != null) {
                        child.listener.onItemClick(child.itemView, 1);
                    }
                }


                break;
            case MotionEvent.ACTION_UP:

                // 根据手指移动的绝对值判断用户是否是单击
                boolean clickTap = Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop
                        && (System.currentTimeMillis() - downTime) <= 1000;

                // A tap needs less than touchSlop on both axes and at most 1000 ms, e.g. a press
                // lifted after 300 ms with 3 px of travel.
                if (clickTap) {
                    if (this.openedItem != null) {
                        int pos = this.pointToPosition((int) ev.getX(), (int) ev.getY());
                        boolean hitMenu = false;
                        if (this.openedItem.child.opened) {

                            float x = ev.getX();
                            float y = ev.getY();
                            if (this.openedItem != null) {
                                View popupContent = this.openedItem.menuView;
                                if (popupContent != null) {
                                    // The menu's bounds are in the item's coordinates, so the list
                                    // y is shifted by the item's top before the hit test.
                                    Rect rect = new Rect(popupContent.getLeft(), popupContent.getTop(), popupContent.getRight(), popupContent.getBottom());
                                    int yOffset = this.openedItem.getTop();
                                    if (rect.contains((int) x, (int) y - yOffset)) {
                                        hitMenu = true;
                                    }
                                }
                            }
                            // A menu hit reports onTabChanged and closes the item only when a
                            // listener is set.
                            if (hitMenu) {
                                if (listener != null) {
                                    // [1/3] 弹出窗口打开展示状态下，点击弹出窗口
                                    listener.onTabChanged(pos);
                                    this.openedItem.close();
                                }
                            }
                        }


                        // Any tap that did not hit an open menu, including taps on closed rows, is
                        // reported as onTabReselected with the release position.
                        if (!hitMenu && listener != null) {
                            // [2/3] 点击item
                            listener.onTabReselected(pos);
                        }
                    }
                } else {
                    // A press held over 1000 ms without swiping is a long press; if the move
                    // branch already reported it, longPressFired skips the second report and is
                    // cleared here.
                    if ((System.currentTimeMillis() - downTime) > 1000 && !swiping) {
                        if (listener != null && !longPressFired) {
                            int pos = this.pointToPosition((int) ev.getX(), (int) ev.getY());
                            // [3/3] 长按事件
                            listener.onTabUnselected(pos);
                        }
                        longPressFired = false;
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            case MotionEvent.ACTION_MOVE:


                if (getChildCount() > 0) {
                    velocityTracker.addMovement(ev);

                    // Units of 1000 give velocity in pixels per second, compared with
                    // VELOCITY_THRESHOLD of 600.
                    velocityTracker.computeCurrentVelocity(DURATION);

                    int velocity = (int) velocityTracker.getXVelocity();

                    // A swipe is a fast horizontal fling or horizontal travel beyond touchSlop
                    // while vertical travel stays within it; once seen, this move skips the
                    // long-press check.
                    if (Math.abs(velocity) > VELOCITY_THRESHOLD
                            || ((Math.abs(ev.getX() - downX) > touchSlop) && Math.abs(ev.getY() - downY) < touchSlop)) {
                        swiping = true;

                        break;
                    }
                }

                // Held past 1000 ms with no swipe in this move, the long press is reported while
                // the finger is still down and marked so release won't repeat it.
                if ((System.currentTimeMillis() - downTime) > 1000 && listener != null && !longPressFired) {
                    int pos = this.pointToPosition((int) ev.getX(), (int) ev.getY());
                    listener.onTabUnselected(pos);
                    longPressFired = true;
                }

                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private static final int VELOCITY_THRESHOLD = 600;
    private static final int DURATION = 1000;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a swipe on a tracked item the ListView handles the event itself, keeping its
        // scrolling and clicks.
        if (!swiping || downPosition == INVALID_POSITION || openedItem == null) {
            return super.onTouchEvent(event);
        }

        openedItem.handleTouch(event);

        // Down and move keep the swipe going; any other action, such as up or cancel, ends it
        // after the item has handled the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                swiping = false;
                break;
        }

        return true; // intercept all the TouchEvents
    }

    /**
     * Receives the list's gesture results; when null, no gesture is reported.
     */
    TabSelectListener listener;
}
