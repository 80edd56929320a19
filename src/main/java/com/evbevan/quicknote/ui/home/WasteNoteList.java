/*
 * Turns horizontal drags on an AbsListView's rows into swipe actions. It installs itself as the
 * list's touch listener. ACTION_DOWN finds the touched row and starts a velocity tracker.
 * ACTION_MOVE slides the row's foreground and background, recolours the background and picks an
 * action code from the drag distance. ACTION_UP snaps the row back and reports that code to the
 * SwipeActionListener; a delete also shrinks the row's height and records an UndoEntry. The static
 * accessors expose private state (message token, pending count, deleted items, popup, handler) to
 * the helper listener and handler classes, which are built with this instance.
 */
package com.evbevan.quicknote.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;
import com.evbevan.quicknote.util.EffectType;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import unnamed.DeleteCallback;
import unnamed.DrawableLoader;
import unnamed.HeightUpdateListener;
import unnamed.SoundEffectPlayer;
import unnamed.SwipeActionListener;
import unnamed.UndoAnimatorListener;
import unnamed.UndoClickListener;
import unnamed.UndoEntry;
import unnamed.WasteNoteListHandler;
import unnamed.WasteNoteScrollListener;
import unnamed.WasteNoteTouchListener;

public final class WasteNoteList implements View.OnTouchListener {
    private static final int PRIMARY_COLOR = Color.rgb(47, 143, 185);
    private static final int LIGHT_COLOR = Color.rgb(123, 189, 217);
    /**
     * Read from the platform short-animation time; used both for the snap-back and for the height
     * collapse.
     */
    private long animationDuration;
    /**
     * Sets the starting capacity of deletedItems: 1 for SINGLE_UNDO, 10 for the other modes.
     */
    private WasteNoteList$UndoMode undoMode;
    /**
     * Delay of the handler message that ACTION_MOVE posts while the undo popup is showing.
     */
    private int undoTimeoutMillis = 5000;
    /**
     * Touch slop and fling limits come from ViewConfiguration, already scaled to the display
     * density. The fling limits are in pixels per second, matching computeCurrentVelocity(1000).
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private PopupWindow undoPopup;
    private TextView undoText;
    private TextView messageView;
    /**
     * The "what" code of delayed handler messages; getAndIncrementMessageToken advances it.
     */
    private int messageToken;
    private Drawable deleteBackground;
    private Drawable undoDrawable;
    private Drawable deleteDrawable;
    private Drawable finishDrawable1;
    private Drawable finishDrawable2;
    /**
     * Starts below 2 so the first onTouch reads the real list width. While the list is unlaid
     * (width 0), every event reads it again.
     */
    private int listWidth = 1;
    private List<Object> deletedItems;
    /**
     * A TreeSet, so entries are kept in UndoEntry's natural order, and an entry comparing equal to
     * one already present is not added again.
     */
    private SortedSet<UndoEntry> pendingDeletions = new TreeSet<UndoEntry>();
    private int pendingDeleteCount = 0;
    private SwipeActionListener swipeListener;
    private DeleteCallback deleteCallback;
    private AbsListView listView;
    /**
     * BOTH makes isSwipeAllowed accept every drag delta.
     */
    private WasteNoteList$SwipeDirection swipeDirection = WasteNoteList$SwipeDirection.BOTH;
    private Handler handler;
    /**
     * When true, moves made while the popup is showing post the delayed timeout message.
     */
    private boolean isAutoHideEnabled = true;

    // These are set before any swipe action starts
    private float density;
    /**
     * Screen X of the gesture origin. It is moved to the current X whenever isSwipeAllowed rejects
     * a delta, so later deltas start from there.
     */
    private float downRawX;
    private VelocityTracker velocityTracker;
    /**
     * Adapter position of the swiped row; reset to INVALID_POSITION when the gesture ends.
     */
    private int downPosition;
    /**
     * Child 1 of the touched row; the row content that slides.
     */
    private View swipedView;
    /**
     * Child 0 of the touched row; its first child is the icon that gets swapped.
     */
    private View backgroundView;
    /**
     * Set once a drag passes the touch slop; only then is the row translated.
     */
    private boolean isSwiping;

    /**
     * While true, onTouch returns false for every event.
     */
    private boolean isDisabled;

    /**
     * Toggled through setTouchEnabled. It blocks new downs and move handling, but an ACTION_UP
     * with a live tracker is still processed.
     */
    private boolean isTouchDisabled;

    // 0: no action, 1: partial swipe, 2: delete
    private int swipeAction;

    private String singleDeleteMessage = "Item deleted";
    /**
     * Format string that receives the deleted-item count as %d.
     */
    private String multiDeleteMessage = "%d items deleted";

    /**
     * Returns the value before incrementing, so the first call yields 0.
     */
    public static int getAndIncrementMessageToken(WasteNoteList list) {
        return list.messageToken++;
    }

    public static void setTouchEnabled(WasteNoteList list, boolean enabled) {
        list.isTouchDisabled = !enabled;
    }

    /**
     * Pre-decrement: the returned value is the count after removing one.
     */
    public static int decrementPendingDeleteCount(WasteNoteList list) {
        return --list.pendingDeleteCount;
    }

    public static int getPendingDeleteCount(WasteNoteList list) {
        return list.pendingDeleteCount;
    }

    public static SortedSet<UndoEntry> getPendingDeletions(WasteNoteList list) {
        return list.pendingDeletions;
    }

    public static WasteNoteList$UndoMode getUndoMode(WasteNoteList list) {
        return list.undoMode;
    }

    public static List<Object> getDeletedItems(WasteNoteList list) {
        return list.deletedItems;
    }

    public static AbsListView getListView(WasteNoteList list) {
        return list.listView;
    }

    public static DeleteCallback getDeleteCallback(WasteNoteList list) {
        return list.deleteCallback;
    }

    /**
     * With 3 deleted items the message is "3 items deleted"; with 1 it is singleDeleteMessage;
     * with none it is "". If multiDeleteMessage is null and several items exist, the second branch
     * applies and singleDeleteMessage is shown.
     */
    public static void updateMessageText(WasteNoteList list) {
        String message = "";
        if (list.deletedItems.size() > 1 && list.multiDeleteMessage != null) {
            message = String.format(list.multiDeleteMessage, Integer.valueOf(list.deletedItems.size()));
        } else if (list.deletedItems.size() > 0) {
            list.deletedItems.get(list.deletedItems.size() - 1);
            message = list.singleDeleteMessage;
        }
        list.messageView.setText(message);
    }

    /**
     * The label is the same fixed text whatever the deleted-item count.
     */
    public static void updateUndoText(WasteNoteList list) {
        if (list.deletedItems.size() > 1) {
            WasteNoteList$UndoMode mode = WasteNoteList$UndoMode.COLLAPSED_UNDO;
        }
        list.undoText.setText("立即撤销");
    }

    public static float getDensity(WasteNoteList list) {
        return list.density;
    }

    public static PopupWindow getUndoPopup(WasteNoteList list) {
        return list.undoPopup;
    }

    public static boolean isAutoHideEnabled(WasteNoteList list) {
        return list.isAutoHideEnabled;
    }

    public static int getMessageToken(WasteNoteList list) {
        return list.messageToken;
    }

    public static Handler getHandler(WasteNoteList list) {
        return list.handler;
    }

    public static int getUndoTimeoutMillis(WasteNoteList list) {
        return list.undoTimeoutMillis;
    }

    /**
     * Only listView is checked for null. The other arguments are stored as given.
     */
    private WasteNoteList(AbsListView listView, DeleteCallback deleteCallback, WasteNoteList$UndoMode undoMode) {
        if (listView == null) {
            throw new IllegalArgumentException("listview must not be null.");
        }

        this.handler = new WasteNoteListHandler(this, (byte) 0);
        this.listView = listView;
        this.deleteCallback = deleteCallback;
        this.undoMode = undoMode;

        // The touch slop and fling limits are read in pixels for this display.
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Converts dp values below into pixels.
        density = listView.getResources().getDisplayMetrics().density;

        LayoutInflater inflater = (LayoutInflater) listView.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's width and height are set explicitly further
        // down.
        View undoView = inflater.inflate(R.layout.undo_popup, null);

        undoText = (TextView) undoView.findViewById(R.id.undo);
        // Clicks on the popup go to UndoClickListener, and raw touches on it go to
        // WasteNoteTouchListener.
        UndoClickListener btnListener = new UndoClickListener(this, (byte) 0);
        undoView.setOnClickListener(btnListener);
        undoView.setOnTouchListener(new WasteNoteTouchListener(this));

        ((ThemeTextView) undoView.findViewById(R.id.undo)).setLeftDrawable(DrawableLoader.loadDrawable(
                undoView.getContext(), R.drawable.ic_action_undo, "ic_action_undo.png"));

        undoPopup = new PopupWindow(undoView);
        undoPopup.setAnimationStyle(R.style.fade_animation);
        // Screen width in dp picks the popup width. For example, 1080 px at density 3 is 360 dp,
        // which falls in the under-500 branch, giving 330 × 3 = 990 px.
        int views_dps = (int) (listView.getContext().getResources().getDisplayMetrics().widthPixels / density);
        if (views_dps < 300)
            undoPopup.setWidth((int) (280 * density));
        else if (views_dps < 350)
            undoPopup.setWidth((int) (300 * density));
        else if (views_dps < 500)
            undoPopup.setWidth((int) (330 * density));
        else
            undoPopup.setWidth((int) (450 * density));
        // 56 dp tall, e.g. 168 px at density 3.
        undoPopup.setHeight((int) (56 * density));

        // Replaces any touch or scroll listener the list already had.
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(new WasteNoteScrollListener(this));

        switch (undoMode) {
            case SINGLE_UNDO:
                deletedItems = new ArrayList<Object>(1);
                break;
            default:
                deletedItems = new ArrayList<Object>(10);
                break;
        }

        deleteBackground = DrawableLoader.loadDrawable(listView.getContext(), R.drawable.ic_slide_item_delete_bg,
                "ic_slide_item_delete_bg.png");
        finishDrawable1 = DrawableLoader.loadDrawable(listView.getContext(), R.drawable.ic_slide_item_uncom_finish1,
                "ic_slide_item_uncom_finish1.png");
        finishDrawable2 = DrawableLoader.loadDrawable(listView.getContext(), R.drawable.ic_slide_item_uncom_finish2,
                "ic_slide_item_uncom_finish2.png");

        // These two icons are swapped on the background's icon while dragging.
        undoDrawable = DrawableLoader.loadDrawable(listView.getContext(), R.drawable.ic_slide_item_undo,
                "ic_slide_item_undo.png");
        deleteDrawable = DrawableLoader.loadDrawable(listView.getContext(), R.drawable.ic_slide_item_delete,
                "ic_slide_item_delete.png");
    }

    /**
     * Always uses SINGLE_UNDO. swipeListener must be non-null, because ACTION_UP calls onSwipe on
     * it without a check whenever an action is reported.
     */
    public WasteNoteList(AbsListView listView, SwipeActionListener swipeListener,
                         DeleteCallback deleteCallback) {
        this(listView, deleteCallback, WasteNoteList$UndoMode.SINGLE_UNDO);
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (isDisabled) {
            return false;
        }

        if (listWidth < 2) {
            listWidth = listView.getWidth();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (isTouchDisabled) {
                    return false;
                }
                // Hit-tests the children in list coordinates: raw screen coordinates minus the
                // list's screen origin. For a list at (0, 200) and a touch at raw (500, 650), the
                // hit test uses (500, 450).
                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoordinates = new int[2];
                listView.getLocationOnScreen(listViewCoordinates);
                int x = (int) event.getRawX() - listViewCoordinates[0];
                int y = (int) event.getRawY() - listViewCoordinates[1];
                for (int i = 0; i < childCount; i++) {
                    View child = listView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        // Requires each row to be a ViewGroup with the background at index 0 and
                        // the foreground at index 1; any other row casts or indexes wrongly.
                        swipedView = ((ViewGroup) child).getChildAt(1);
                        backgroundView = ((ViewGroup) child).getChildAt(0);
                        break;
                    }
                }
                // Drops the previous gesture's tracker before a new one may be obtained.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // A tracker is obtained only when a row was found. Move and up handling run only
                // while a tracker exists.
                if (swipedView != null) {
                    downRawX = event.getRawX();
                    downPosition = listView.getPositionForView(swipedView);
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Passes the down event to the list so its press and scroll handling still start,
                // then consumes it.
                view.onTouchEvent(event);
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker != null) {
                    float deltaX = event.getRawX() - downRawX;
                    velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second, the same unit as the fling limits.
                    velocityTracker.computeCurrentVelocity(1000);
                    float absVelocityX = Math.abs(velocityTracker.getXVelocity());
                    float absVelocityY = Math.abs(velocityTracker.getYVelocity());

                    if ((Math.abs(deltaX) > listWidth / 2) && isSwiping) {
                    } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                            && absVelocityY < absVelocityX && isSwiping) {
                        if (isSwipeAllowed(velocityTracker.getXVelocity()) && deltaX >= listWidth * 0.2f) {
                            if (velocityTracker.getXVelocity() > 0) {
                            } else {
                            }
                        }
                    }
                    // Both layers always animate back to their rest position, whatever action was
                    // chosen.
                    ViewPropertyAnimator.animate(swipedView).translationX(0).setDuration(animationDuration);
                    ViewPropertyAnimator.animate(backgroundView).translationX(0)
                            .setDuration(animationDuration);

                    // Reports only a non-zero action on a drag longer than the touch slop, so a
                    // tap reports nothing.
                    if (swipeAction != 0 && Math.abs(deltaX) > touchSlop) {
                        if (swipeAction == 2) {
                            // Copies taken because swipedView and downPosition are cleared at the
                            // end of this branch while the collapse keeps running.
                            final View swipedItem = swipedView;
                            final int pos = downPosition;
                            final ViewGroup.LayoutParams lp = swipedItem.getLayoutParams();
                            final int originalHeight = swipedItem.getHeight();

                            // Animates the row height from its measured height down to 1 over
                            // animationDuration.
                            ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(
                                    animationDuration);

                            animator.addListener(new UndoAnimatorListener(this, originalHeight));

                            animator.addUpdateListener(new HeightUpdateListener(this, lp, swipedItem));

                            // The entry for this row joins pendingDeletions before the collapse
                            // starts.
                            pendingDeletions.add(new UndoEntry(this, pos, swipedItem));
                            
                            animator.start();
                        }

                        // Receives 1 (partial) or 2 (delete); 0 never reaches here because of the
                        // check above.
                        swipeListener.onSwipe(downPosition, swipeAction);
                        swipeAction = 0;
                        Log.e("wlx", "mSwipListener.onFinish");
                    }

                    // Ends the gesture: frees the tracker and clears the origin, row, position and
                    // swiping flag for the next ACTION_DOWN.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    downRawX = 0;
                    swipedView = null;
                    downPosition = AbsListView.INVALID_POSITION;
                    isSwiping = false;
                    swipeAction = 0;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Posts the current messageToken as a delayed message, due after
                // undoTimeoutMillis.
                if (isAutoHideEnabled && undoPopup.isShowing()) {
                    handler.sendMessageDelayed(handler.obtainMessage(messageToken), undoTimeoutMillis);
                }

                if (velocityTracker != null && !isTouchDisabled) {
                    velocityTracker.addMovement(event);
                    float deltaX = event.getRawX() - downRawX;
                    // Only rightward drags move a row. A leftward delta clears the action and
                    // returns false so the list can scroll.
                    if (deltaX < 0) {
                        swipeAction = 0;
                        return false;
                    }
                    // When a delta is rejected, the origin moves to the current X and the delta
                    // becomes 0, so the rejected movement is not counted later.
                    if (isSwipeAllowed(deltaX)) {
                        // Past the slop, parents are told not to intercept, and the list gets a
                        // cancel copy of this event so it drops its own press or scroll. The copy
                        // is recycled right after.
                        if (Math.abs(deltaX) > touchSlop) {
                            isSwiping = true;
                            listView.requestDisallowInterceptTouchEvent(true);
                            MotionEvent cancelEvent = MotionEvent.obtain(event);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                                    | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            listView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                    } else {
                        downRawX = event.getRawX();
                        deltaX = 0;
                    }

                    // Zones for a 1080 px list: under 270 px gives action 0, 270 to 647 px gives 1
                    // (1080 × 3 / 5 = 648), and 648 px or more gives 2 with the delete look.
                    if (isSwiping && deltaX > 0) {
                        ThemeImageView icon = (ThemeImageView) ((ViewGroup) backgroundView).getChildAt(0);
                        // 滑动过程中改变背景颜色和箭头
                        if (backgroundView != null) {
                            // Plays when the drag moves from below a quarter of the list width
                            // (integer division), e.g. 270 for a 1080 px list, to at or past it.
                            if (swipeAction == 0 && listWidth / 4 <= Math.abs(deltaX)) {
                                SoundEffectPlayer.getInstance().play(EffectType.SwipeAbort);
                            }
                            if (Math.abs(deltaX) < listWidth / 4)// 滑动小于屏幕1/4的时候
                            {
                                backgroundView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FED349")));
                                icon.setBackgroundDrawable(undoDrawable);
                                swipeAction = 0;
                            } else if (Math.abs(deltaX) < listWidth * 3 / 5) {
                                backgroundView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FED349")));
                                icon.setBackgroundDrawable(undoDrawable);
                                swipeAction = 1;
                            } else {
                                backgroundView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f28888")));
                                icon.setBackgroundDrawable(deleteDrawable);
                                swipeAction = 2;
                            }

                        }

                        // Both layers move together by the drag distance. Returning true keeps the
                        // list from scrolling during the swipe.
                        ViewHelper.setTranslationX(swipedView, deltaX);
                        ViewHelper.setTranslationX(backgroundView, deltaX);

                        return true;
                    }
                }
                break;
            }
        }

        return false;
    }

    @SuppressLint("NewApi")
    private boolean isSwipeAllowed(float deltaX) {
        int layoutDirection = 1;

        if (Build.VERSION.SDK_INT >= 17)
            layoutDirection = listView.getLayoutDirection();

        // Reduced to a sign: -1 for RTL and 1 otherwise.
        layoutDirection = layoutDirection == View.LAYOUT_DIRECTION_RTL ? -1 : 1;

        // Example: START in a left-to-right layout with deltaX 40 gives 40 < 0, which is false, so
        // the drag is rejected.
        switch (swipeDirection) {
            case BOTH:
                return true;
            case START:
                return layoutDirection * deltaX < 0;
            case END:
                return layoutDirection * deltaX > 0;
            default:
                return true;
        }
    }
}
