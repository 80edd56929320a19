/*
 * Turns touches on a note list into either drag-sort gestures or horizontal row swipes. onTouch
 * feeds every event to a GestureDetector, whose callbacks record the down position (onDown), start
 * a drag on the DragSortListView at once or after a long press, and, in onScroll, find the touched
 * row's content, swipe and back views and move them with the finger while recolouring the row by
 * distance. On ACTION_UP, onTouch opens the row, closes it, or, when the row was dragged into the
 * dismiss band, queues a PendingAnimation and starts a height animator whose listeners get this
 * wrapper. Fields such as swipeView, swipeState, swiping and the lastXxx views are shared across
 * these callbacks and reset at the end of each swipe release. The static accessors let listener
 * and helper classes read or bump the wrapper's state.
 */
package com.evbevan.quicknote.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.evbevan.quicknote.util.EffectType;

import java.util.List;
import java.util.SortedSet;

import unnamed.DismissAnimatorListener;
import unnamed.DismissUpdateListener;
import unnamed.LogUtil2;
import unnamed.NoteItem;
import unnamed.NoteSettings;
import unnamed.PendingAnimation;
import unnamed.SoundEffectPlayer;
import unnamed.TapListener;

public final class NoteListViewWrapper implements GestureDetector.OnGestureListener, View.OnTouchListener
{
    /**
     * Row background colours used by onScroll: the two blues for the near and middle bands in
     * swipeMode 0, yellow and orange for the same bands in swipeMode 1, and red for the far band
     * in both modes.
     */
    private static final int colorLightBlue = Color.rgb(123, 189, 217), colorBlue = Color.rgb(47, 143, 185), colorYellow = Color.rgb(255, 206, 118), colorOrange = Color.rgb(254, 180, 47), colorRed = Color.rgb(225, 81, 46);

    public enum UndoMode
    {
        SINGLE_UNDO, MULTI_UNDO, COLLAPSED_UNDO;
    }

    private TapListener tapListener;
    private List<NoteItem> notes;
    private TextView titleText;
    private TextView undoText;
    private PopupWindow popupWindow;
    private Handler handler;
    private int touchViewId;
    private int undoDuration;
    private UndoMode undoMode;
    private float swipeOffset;
    /**
     * Changed only through getAndIncrementCounter and read through getCounter.
     */
    private int counter;
    private float lastSwipeDistance;
    /**
     * Gets one PendingAnimation for each dismiss started on ACTION_UP, and is exposed through
     * getPendingAnimations.
     */
    private SortedSet<PendingAnimation> pendingAnimations;
    private long animDuration; // Animation duration (in milliseconds)

    private GestureDetector gestureDetector;

    private boolean swiping; // is the view being horizontally dragged	
    private boolean pressShown;
    private boolean dragStarted; // if dragging or swiping
    private boolean dragging;
	private boolean swipeOpen; // if an item is swiped open
    private boolean swipeEnabled; // if swipe enabled
    private boolean dragSortEnabled; // if drag sort enabled
    private boolean scrollDisabled;

    /**
     * Is -1 when idle or in the near band; onScroll sets 1, 2, 3 or 4 from the drag distance and
     * direction, and ACTION_UP collapses the row only for 2 before resetting this to -1.
     */
    private int swipeState;
	/**
	 * Is 1 when settings report swipe mode enabled, otherwise 0; findItemViews recomputes it for
	 * every row it looks up.
	 */
	private int swipeMode;
    private int touchState; // 0 drag on down, 2 drag on long press
    private int downPosition;
	private int dismissPosition; // position of the item being swiped to dismiss
    /**
     * onLongPress ignores downs at list positions below this value.
     */
    private int longPressMinPosition;
    private int swipeDx; // swipe x of motion event
    private int swipeDy; // swipe y of motion event
    private int totalDx;
    private int animatingPosition; // position of cell being animated/dismissed
    private int swipePosition; // position swiped to get back-views
    private int viewWidth; // width of the list, updated as necessary
    private int swipeThreshold; // minimum horizontal distance to start a swipe
    private int downLeft;
    private int downTop;
    private int downX;
    private int downY;
    /**
     * Set by onSingleTapUp to 1 for a tap on a row and to 2 when the tap also falls inside
     * childRect.
     */
    private int tapTarget;

    private DragSortListView dragListView;
    /**
     * Reused buffer for getLocationOnScreen in onDown, so no array is allocated on each touch.
     */
    private int[] screenLocation = new int[2];
    private View lastContentView; // content view of the last item swiped open
    private View lastSwipeView; // swipe sub view
    private View lastBackView; // the back view container of swipe mode
    private ViewGroup itemView; // the swiped item
    private View contentView; // item view layout
	private View swipeView; 
    private View backView;
    private View swipeChild; // first child of the swipe view
    private Rect childRect = new Rect(); // the rect area of swipe item
    private Rect itemRect = new Rect(); // hit rect of the item view
    
    private Drawable swipeIcon; // icon of swipe item drawable
    private NoteSettings settings;
    private ListView listView;
    private String singleNoteText, pluralFormat;

    /**
     * Post-increment: returns the value before the bump, so a counter of 4 returns 4 and leaves 5.
     */
    public static int getAndIncrementCounter(NoteListViewWrapper wrapper)
    {
        return wrapper.counter++;
    }

    public static SortedSet<PendingAnimation> getPendingAnimations(NoteListViewWrapper wrapper)
    {
        return wrapper.pendingAnimations;
    }

    public static UndoMode getUndoMode(NoteListViewWrapper wrapper)
    {
        return wrapper.undoMode;
    }

    public static List<NoteItem> getNotes(NoteListViewWrapper wrapper)
    {
        return wrapper.notes;
    }

    public static ListView getListView(NoteListViewWrapper wrapper)
    {
        return wrapper.listView;
    }

    public static NoteSettings getSettings(NoteListViewWrapper wrapper)
    {
        return wrapper.settings;
    }

    /**
     * Uses pluralFormat with the note count when there is more than one note and a format is set,
     * singleNoteText for one note (or several with no plural format), and an empty title for no
     * notes; for example, 3 notes with "%d notes" gives "3 notes".
     */
    public static void updateTitle(NoteListViewWrapper wrapper)
    {
        String title = "";
        if (wrapper.notes.size() > 1 && wrapper.pluralFormat != null)
            title = String.format(wrapper.pluralFormat, wrapper.notes.size());
        else if (wrapper.notes.size() > 0)
        {
            @SuppressWarnings("unused")
            NoteItem note = wrapper.notes.get(wrapper.notes.size() - 1);
            title = wrapper.singleNoteText;
        }

        wrapper.titleText.setText(title);
    }

    public static void updateUndoText(NoteListViewWrapper wrapper)
    {
        UndoMode mode = wrapper.undoMode;
        if (wrapper.notes.size() > 1)
            mode = UndoMode.COLLAPSED_UNDO;

        wrapper.undoText.setText("");
    }

    public static float getSwipeOffset(NoteListViewWrapper wrapper)
    {
        return wrapper.swipeOffset;
    }

    public static PopupWindow getPopupWindow(NoteListViewWrapper wrapper)
    {
        return wrapper.popupWindow;
    }

    public static int getCounter(NoteListViewWrapper wrapper)
    {
        return wrapper.counter;
    }

    public static Handler getHandler(NoteListViewWrapper wrapper)
    {
        return wrapper.handler;
    }

    public static int getUndoDuration(NoteListViewWrapper wrapper)
    {
        return wrapper.undoDuration;
    }

    /**
     * First animates the remembered open row (the lastXxx views) back to x = 0, then the row
     * currently found by findItemViews, and plays the close sound only if a row was marked open.
     * Both blocks clear the lastXxx references, so a later call does not animate those views
     * again.
     */
    private void closeSwipe()
    {
        if (null != lastBackView)
        {
            ViewPropertyAnimator.animate(lastContentView).translationX(0).setDuration(animDuration);
            ViewPropertyAnimator.animate(lastSwipeView).translationX(0).setDuration(animDuration);
            ViewPropertyAnimator.animate(lastBackView).translationX(0).setDuration(animDuration);
            lastContentView = null;
            lastSwipeView = null;
            lastBackView = null;
        }

        // animateTranslation moves swipeView, contentView and backView together, so all three must
        // come from the same findItemViews call.
        if (null != swipeView)
        {
            animateTranslation(0);
            lastContentView = null;
            lastSwipeView = null;
			lastBackView = null;
        }

        // The sound depends on swipeOpen, so calling this on a row that is already closed is
        // silent.
        if (swipeOpen)
        {
            swipeOpen = false;
			SoundEffectPlayer.getInstance().play(EffectType.Stringmelody1); 
        }
    }

    /**
     * Every event reaches the detector first, so onDown and onScroll have updated swipeDx and
     * swiping before the release is handled here. Returning false leaves the event to the view as
     * well.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Created on the first touch because the Context is only known from the touched view.
        if (gestureDetector == null)
            gestureDetector = new GestureDetector(v.getContext(), this);
        gestureDetector.onTouchEvent(event);

        // Release after a horizontal swipe: decide whether to open or close the row, optionally
        // dismiss it, then reset the per-swipe state.
        if (swiping && event != null && event.getAction() == MotionEvent.ACTION_UP)
        {
            // A leftward release of at least a sixth of the list width opens the row; with a 720
            // px list, swipeDx must be -120 or less.
            if (swipeDx <= 0 && Math.abs(swipeDx) >= viewWidth / 6)
            {
                if (null != swipeView)
                {
                    // The open position is a fixed fraction of the swipe view's width to the left;
                    // in swipeMode 1 a negative target is clamped to 0 and swipeDx cleared, so the
                    // row stays in place.
                    float translate = -swipeView.getWidth() * 0.85714f;
                    if (swipeMode == 1)
                    {
                        if (translate < 0)
                        {
                            translate = 0;
                            swipeDx = 0;
                        }
                    }

                    SoundEffectPlayer.getInstance().play(EffectType.Stringmelody3);
                    animateTranslation(translate);
                    
                    swipeOpen = true;
                    // Remember the opened row's views so closeSwipe can still reset them after
                    // swipeView is cleared below.
                    lastContentView = contentView;
                    lastSwipeView = swipeView;
					lastBackView = backView;
                }
            } else
            {
                if (null != swipeView)
                {
                    closeSwipe();
                }

            }

            // A dismiss needs both a release past swipeThreshold and state 2, which onScroll sets
            // only in the far band of a rightward drag on a closed row.
            if (swipeState != -1 && Math.abs(swipeDx) > swipeThreshold)
            {
                if (swipeState == 2 && swipeView != null)
                {
                    View animationView = swipeView;
                    // The view and position are copied into locals because the fields are reset at
                    // the end of this block, while the listeners and the PendingAnimation keep
                    // using them.
                    int delPosition = dismissPosition;
                    animatingPosition = listView.getPositionForView(swipeView);

                    final ViewGroup.LayoutParams lp = animationView.getLayoutParams();

                    int startHeight = animationView.getHeight();
                    // Animates from the row's current height down to 1 with a duration of 0. The
                    // update listener gets the layout params and view, and the end listener gets
                    // the start height. The PendingAnimation is added before start(), so the set
                    // already holds it when the animator begins.
                    ValueAnimator animator = ValueAnimator.ofInt(startHeight, 1).setDuration(0);
                    DismissAnimatorListener dismissAnimatorListener = new DismissAnimatorListener(this, startHeight);
                    animator.addListener(dismissAnimatorListener);

                    DismissUpdateListener dismissUpdateListener = new DismissUpdateListener(this, lp,
                            animationView);
                    animator.addUpdateListener(dismissUpdateListener);

                    pendingAnimations.add(new PendingAnimation(this, delPosition, animationView));
                    animator.start();
                }
            }

            // Per-swipe state is cleared whether the row opened, closed or was dismissed;
            // swipePosition and swipeOpen are kept so the next gesture knows which row is open.
            swipeView = null;
            animatingPosition = -1;
            swipeState = -1;
            swipeIcon = null;
            dismissPosition = -1;
            swiping = false;
        }

        // Down stores raw coordinates for onLongPress; up and cancel end any drag.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A drag-sort released with an absolute totalDx above half the list width removes
                // the item; with a 600 px list that means more than 300.
                if (dragSortEnabled && dragging)
                {
                    int distance = totalDx;
                    if (distance < 0)
                    {
                        distance = -distance;
                    }

                    if (distance > dragListView.getWidth() / 2)
                    {
                        dragListView.stopDragAndRemove(0);
                    }
                }
                // falls through
            case MotionEvent.ACTION_CANCEL:
                // Up falls through to here, so both up and cancel clear the drag flags before the
                // next down.
                dragging = false;
                dragStarted = false;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds the flags from swipeEnabled, dragSortEnabled and the current dragging flag, converts
     * the list position to one that excludes headers (position 5 with 2 headers becomes 3), and
     * stores the list's answer in dragStarted.
     */
    private boolean startDrag(int itemnum, int x, int y)
    {
        int flags = 0;
        if (swipeEnabled && !dragging)
        {
            flags = 12; // horizontal slide flags
        }
        if (dragSortEnabled)
        {
            if (dragging)
            {
                flags = flags | 1 | 2; // drag flags
            }
        }
        dragStarted = dragListView.startDrag(itemnum - dragListView.getHeaderViewsCount(), flags, x, y);
        return dragStarted;
    }

    /**
     * Maps the touch to a list position and rejects headers, footers, empty space, and points
     * outside the touch view (the child with touchViewId, or the whole row when the id is 0). It
     * records the row's left and top so drag offsets are relative to the row. It always returns
     * true so the detector keeps sending scroll and long-press callbacks for this gesture.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        int item = dragListView.pointToPosition((int) e.getX(), (int) e.getY());
        int headerViewsCount = dragListView.getHeaderViewsCount();
        int footerViewsCount = dragListView.getFooterViewsCount();
        int count = dragListView.getCount();
        // For example, with 10 items, 1 header and 1 footer, only positions 1 to 8 are accepted.
        if (item == -1 || item < headerViewsCount || item >= count - footerViewsCount)
        {
            // the down is not on a list item
            item = -1;
        } else
        {
            // getChildAt uses the item number including headers
            View v = dragListView.getChildAt(item - dragListView.getFirstVisiblePosition());
            int rawX = (int) e.getRawX();
            int rawY = (int) e.getRawY();
            View touchView = touchViewId == 0 ? v : v.findViewById(touchViewId);
            if (touchView == null)
            {
                item = -1;
            } else
            {
                touchView.getLocationOnScreen(screenLocation);
                // The <= and >= tests treat a touch exactly on the touch view's edge as outside
                // it.
                if (rawX <= screenLocation[0] || rawY <= screenLocation[1]
                        || rawX >= screenLocation[0] + touchView.getWidth() || rawY >= screenLocation[1] + touchView.getHeight())
                {
                    // if the down is not on the touchView
                    item = -1;
                } else
                {
                    downLeft = v.getLeft();
                    downTop = v.getTop();
                }
            }
        }

        downPosition = item;
        // touchState 0 starts the drag on the down itself; touchState 2 leaves it to onLongPress.
        if (downPosition != -1 && touchState == 0)
        {
            startDrag(downPosition, (int) e.getX() - downLeft, (int) e.getY() - downTop);
        }

        // Per-gesture drag state is reset after any drag start, ready for the moves that follow.
        dragging = false;
        totalDx = 0;
        swipeIcon = null;

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    /**
     * Acts only when the "sort_type" value in the "account" preferences is 0, the down was at or
     * past longPressMinPosition, and touchState is 2. It gives haptic feedback, a sound and a 200
     * ms vibration, then starts the drag from the down point stored by onTouch minus the row
     * origin stored by onDown.
     */
    @Override
    public void onLongPress(MotionEvent e)
    {
        int type = listView.getContext().getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getInt("sort_type", 0);
        if (downPosition >= longPressMinPosition && type == 0)
        {
            // The -1 check is still needed, because the outer test lets -1 through whenever
            // longPressMinPosition is -1 or less.
            if (downPosition != -1 && touchState == 2)
            {
                dragListView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                SoundEffectPlayer.getInstance().play(EffectType.DragPickup);

                // long press an item need to vibrate
                Vibrator vibrator = (Vibrator) dragListView.getContext().getSystemService(
                        Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);

                startDrag(downPosition, downX - downLeft, downY - downTop);
            }
        }
    }

    /**
     * Works from the total offset since the gesture's first event, not from the per-call distanceX
     * and distanceY, so swipeDx always holds the full drag.
     */
    @SuppressLint("Recycle")
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (e1 == null || e2 == null || listView == null)
            return false;

        int startX = (int) e1.getX();
        int startY = (int) e1.getY();
        int restX = (int) e2.getX();
        int restY = (int) e2.getY();
        swipeDx = restX - startX;
        swipeDy = restY - startY;
        final int absSwipeDx = Math.abs(swipeDx);
        final int absSwipeDy = Math.abs(swipeDy);

        {
            // Before a swipe starts, vertical drift must stay under 40 px and horizontal movement
            // must dominate; once swiping, the vertical limit grows to the list height so the row
            // keeps following a diagonal finger.
            int heightLine = 40;
            int maxYOffset = swiping ? listView.getHeight() : heightLine;

            boolean offX = absSwipeDx > absSwipeDy || swiping;
            boolean offY = absSwipeDy < maxYOffset;
            // With a threshold of 10, dx 50 and dy 20 starts a swipe, while dx 50 and dy 60 does
            // not.
            boolean canSwipe = !scrollDisabled && absSwipeDx > swipeThreshold && offX && offY;

            if (canSwipe)
            {
                // swipe mode

                int swipePosition = listView.pointToPosition(startX, startY);
                {
                    // do checks so no swiping occurs outside desired bounds
                    if (this.swipePosition != swipePosition && swipeOpen)
                    {
                        // need to close it first
                        closeSwipe();
                        return false;
                    } else if (swipePosition == -1)
                    {
                        // not closing and not on a view
                        return false;
                    } else if (!findItemViews(listView, swipePosition))
                    {
                        return false;
                    }

                    this.swipePosition = swipePosition;

                    if (swipeIcon == null)
                    {
                        // Expects contentView to be a ViewGroup whose first child is an ImageView;
                        // that drawable's level is switched below to match the band.
                        swipeIcon = ((ImageView) ((ViewGroup) contentView).getChildAt(0)).getDrawable();
                    }

                    // update view width
                    if (viewWidth < 2)
                    {
                        viewWidth = listView.getWidth();
                    }

                    // cancel all events, sort of
                    MotionEvent cancelEvent = MotionEvent.obtain(e2);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (e2.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));

                    // In swipeMode 1, leftward drags are not handled here: the list gets the
                    // cancel and false is returned.
                    if (swipeMode == 1 && swipeDx < 0)
                    {

                        // cancel listView on touch event to enable list slide
                        listView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        Log.w("NoteListViewWrapper", "onScroll mSwipMode finish return!");
                        return false;
                    }

                    // change the mState based on Dx
                    if (swipeDx < 0)
                    {
                        swipeState = 4;
                    }

                    // A closed row dragged right is banded by thirds of the list width. With 900
                    // px, under 300 is the near band (state -1), 300 to 599 the middle band (1 or
                    // 3 by mode), and 600 or more is red with state 2, which the release treats as
                    // a dismiss.
                    if (!swipeOpen)
                    {
                        if (swipeDx > 0)
                        {
                            // swiping to dismiss
                            dismissPosition = swipePosition;
                            float translate = swipeDx;
                            Drawable iconDrawable = swipeIcon;

                            if (contentView != null)
                            {

                                // record the lastSwipeDistance and find if need play sound
                                if (lastSwipeDistance <= viewWidth / 3 && viewWidth / 3 <= Math.abs(translate))
                                {
                                    SoundEffectPlayer.getInstance().play(EffectType.SwipeAbort);
                                }

                                lastSwipeDistance = Math.abs(translate);
                                if (swipeMode == 0)
                                {
                                    if (Math.abs(translate) < viewWidth / 3)
                                    {
                                        contentView.setBackgroundColor(colorLightBlue);
                                        iconDrawable.setLevel(0);
                                        swipeState = -1;
                                    } else if (Math.abs(translate) < viewWidth * 2 / 3)
                                    {
                                        contentView.setBackgroundColor(colorBlue);
                                        iconDrawable.setLevel(0);
                                        swipeState = 1;
                                    } else
                                    {
                                        contentView.setBackgroundColor(colorRed);
                                        iconDrawable.setLevel(1);
                                        swipeState = 2;
                                    }
                                } else if (swipeMode == 1)
                                {
                                    if (Math.abs(translate) < viewWidth / 3)
                                    {
                                        contentView.setBackgroundColor(colorYellow);
                                        iconDrawable.setLevel(2);
                                        swipeState = -1;
                                    } else if (Math.abs(translate) < viewWidth * 2 / 3)
                                    {
                                        contentView.setBackgroundColor(colorOrange);
                                        iconDrawable.setLevel(2);
                                        swipeState = 3;
                                    } else
                                    {
                                        contentView.setBackgroundColor(colorRed);
                                        iconDrawable.setLevel(3);
                                        swipeState = 2;
                                    }
                                }
                            }

                        }

                        // A closed row follows the finger directly, in both directions.
                        applyTranslation(swipeDx);
                        swiping = true;
                    } else if (swipeOpen && swipeDx > 0)
                    {
                        // An open row dragged right starts from the open offset and moves back
                        // toward 0; past that offset no translation is applied. With a 700 px list
                        // and swipeDx 200, the translation is about -400. In swipeMode 1 a
                        // negative result is clamped to 0.
                        if (swipeDx <= viewWidth * 0.85714f)
                        {
                            float opentTranslation = swipeDx - viewWidth * 0.85714f;

                            if (swipeMode == 1)
                            {
                                if (opentTranslation < 0)
                                {
                                    opentTranslation = 0;
                                    swipeDx = 0;
                                }
                            }

                            applyTranslation(opentTranslation);
                        }

                        swiping = true;
                    } else
                    {
                        // An open row dragged left is not moved and not counted as swiping.
                        swiping = false;
                    }

                    // cancel listView on touch event to enable list slide
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    // Consuming the scroll stops the detector's caller from treating it as an
                    // ordinary list scroll.
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Instant move used while the finger is down; animateTranslation is the animated form used on
     * release and close.
     */
    private void applyTranslation(float translationX)
    {
        ViewHelper.setTranslationX(swipeView, translationX);
        ViewHelper.setTranslationX(contentView, translationX);
        ViewHelper.setTranslationX(backView, translationX);
    }

    private void animateTranslation(float translationX)
    {
        ViewPropertyAnimator.animate(swipeView).translationX(translationX).setDuration(animDuration);
        ViewPropertyAnimator.animate(contentView).translationX(translationX).setDuration(animDuration);
        ViewPropertyAnimator.animate(backView).translationX(translationX).setDuration(animDuration);        
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        pressShown = true;
    }

    /**
     * A tap on the open row closes it; a tap on any other row sets tapTarget. Every path returns
     * false, so the tap is not consumed here.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        int swipePosition;
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (tapListener == null || listView == null)
            return false;

        swipePosition = listView.pointToPosition(x, y);

        if (swipePosition == -1 || !findItemViews(listView, swipePosition))
        {
            return false;
        }

        if (this.swipePosition == swipePosition && swipeOpen)
        {
            // get the touch point if in the image view range
            if (itemRect != null && !itemRect.isEmpty() && itemRect.contains(x, y))
            {
                ViewGroup backContainer = (ViewGroup) backView;
                int count = backContainer.getChildCount();
                Rect chileRect = null;
                for (int i = 0; i < count; i++)
                {
                    View iconView = backContainer.getChildAt(i);
                    if (chileRect == null)
                    {
                        chileRect = new Rect();
                    }

                    iconView.getDrawingRect(chileRect);
                    int[] location = new int[2];
                    iconView.getLocationOnScreen(location);
                    chileRect.left = location[0];
                    chileRect.top = location[1] - iconView.getHeight();
                    chileRect.right = location[0] + iconView.getWidth();
                    chileRect.bottom = location[1];

                    if (chileRect.contains(x, y))
                    {
                        break;
                    }
                }

            }
			// swipeOpen is cleared before closeSwipe, so closing the row by tapping plays no close
			// sound.
			swipeOpen = false;
            closeSwipe();
            return false;

        } else if (swipePosition != -1)
        {
            // 1 marks a tap on a row and 2 a tap inside childRect, the swipe child's hit rect that
            // findItemViews shifts into the list's vertical coordinates.
            tapTarget = 1;

            if (childRect != null && !childRect.isEmpty() && itemRect != null && !itemRect.isEmpty() && childRect.contains(x, y))
            {
                tapTarget = 2;
            }
        }
        return false;
    }

    /**
     * Finds the content, swipe and back views of the item at the given position.
     *
     * @param swipeListView the listView of list items
     * @param swipePosition position of the item in the list
     * @return whether the item views were found
     */
    private boolean findItemViews(ListView swipeListView, int swipePosition)
    {
        if (swipeListView == null || swipePosition == -1)
        {
            return false;
        }
        // getChildAt takes an index among visible children, so the first visible position is
        // subtracted: position 12 with first visible 9 gives child 3, and an off-screen row gives
        // null.
        int first = swipeListView.getFirstVisiblePosition();
        itemView = (ViewGroup) swipeListView.getChildAt(swipePosition - first);
        if (itemView == null)
        {
            LogUtil2.logDebug("swipedebug", "getViewInfo item == null return!");
            return false;
        }

        // Expects the row's first child (or the row itself when it has none) to hold the content,
        // swipe and back views at indices 0, 1 and 2.
        ViewGroup mainView = (ViewGroup) itemView.getChildAt(0);
        if (mainView == null)
        {
            mainView = itemView;
        }

        contentView = mainView.getChildAt(0); // the content view of item
        swipeView = mainView.getChildAt(1); // the swipe sub view
        backView = mainView.getChildAt(2); // the back view container of swipe
										   // mode
        swipeChild = ((ViewGroup) swipeView).getChildAt(0);
        
        // swipeMode is refreshed on each lookup, so a settings change applies from the next
        // touched row.
        boolean supportSwipe = settings.isSwipeModeEnabled();
        swipeMode = supportSwipe ? 1 : 0;
        // itemRect is in list coordinates, while childRect starts relative to the swipe child's
        // parent; adding the row's top moves it vertically into list coordinates, so a child top
        // of 10 in a row at 300 becomes 310.
        itemView.getHitRect(itemRect);
        if (swipeChild != null)
        {
        	swipeChild.getHitRect(childRect);
        }
        childRect.top += itemRect.top;
        childRect.bottom += itemRect.top;

        return true;
    }
}
