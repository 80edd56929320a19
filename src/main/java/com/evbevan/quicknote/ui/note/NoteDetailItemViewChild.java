/*
 * Provides the swipeable content row of a note detail list item: a horizontally scrolling
 * FrameLayout that slides left by up to a quarter of the screen width, then snaps open or closed
 * with a Scroller animation. handleTouch drags the scroll offset during moves and picks a resting
 * state on release, while computeScroll drives the animation frames and records the final state in
 * opened. The bind methods show one attachment panel at a time (recording, reminder or remark),
 * inflating its ViewStub on first use and hiding whichever panel was shown before. The listener is
 * told of presses and of each settle.
 */
package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;

import org.eclipse.szqd.shanji.core.Attach;

import unnamed.DrawableLoader;
import unnamed.GlobalState;
import unnamed.RowSwipeListener;
import unnamed.AppUtils;
import unnamed.RecordPlayClickListener;

public class NoteDetailItemViewChild extends FrameLayout {
    /**
     * Animates the settle to open or closed; it is created in onFinishInflate, so handleTouch and
     * animateScrollTo need inflation to have finished first.
     */
    private Scroller scroller;
    /**
     * Previous touch coordinates used for per-move deltas; handleTouch sets them to 0 after
     * ACTION_UP, and a zero lastX makes the next move only record its position.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Widest horizontal scroll, a quarter of the screen width, e.g. 270 px on a 1080 px wide
     * display; drags are clamped to 0..maxOffset.
     */
    private int maxOffset;
    private int swipeThreshold;
    /**
     * Attachment panel shown now; each bind method hides it before switching to its own panel.
     */
    public View currentPanel;
    public int screenWidth;
    public RowSwipeListener listener;
    NoteDetailItemView itemView;
    public Attach attach;
    public DisplayImageOptions imageOptions;

    public NoteDetailItemViewChild(Context context) {
        super(context, null);
    }

    public NoteDetailItemViewChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scroller = new Scroller(getContext());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        maxOffset = screenWidth / 4;
        swipeThreshold = (int) (getResources().getDisplayMetrics().widthPixels / 4.5);
    }

    /**
     * Returns what FrameLayout.onTouchEvent returns after the row's own handling: down stops any
     * running settle, moves drag the content, and up picks the resting state.
     */
    public final boolean handleTouch(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        int offset = getScrollX();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                if (listener != null) {
                    listener.onItemClick(itemView, 1);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int offsetX = x - lastX;
                int offsetY = y - lastY;

                // Rows whose attachment type is 0 never drag.
                if (attach.getAttachType() == 0) {
                    break;
                }

                // Only clearly horizontal moves drag: the x change must be at least twice the y
                // change, so a move of 10 px right and 6 px down is ignored.
                if (Math.abs(offsetX) < Math.abs(offsetY) * 2) {
                    break;
                }

                // Moving the finger left (negative offsetX) raises the scroll offset; e.g. offset
                // 100 with offsetX -30 gives 130.
                int nextOffset = offset - offsetX;
                if (lastX == 0 || offsetX == 0) {
                    break;
                }

                Math.abs(offset);

                // Clamping keeps the row from scrolling right past its rest position or beyond the
                // revealed width.
                if (nextOffset < 0) {
                    nextOffset = 0;
                } else if (nextOffset > maxOffset) {
                    nextOffset = maxOffset;
                }

                scrollTo(nextOffset, 0);
                break;
            }
            case MotionEvent.ACTION_UP:
                // A row already at offset 0 needs no settle and gets no callback.
                if (offset > 0) {
                    // Thresholds depend on state: an open row closes once dragged below 80% of
                    // maxOffset, a closed row opens once past 20%. With maxOffset 270, a closed
                    // row at 60 opens (60 - 54 > 0) and an open row at 200 closes (200 < 216).
                    int nextOffset = opened ? maxOffset : 0;
                    if (opened) {
                        if (offset < maxOffset * 0.8) {
                            opened = false;
                            nextOffset = 0;
                        }
                    } else {
                        if (offset - (maxOffset * 0.2) > 0) {
                            opened = true;
                            nextOffset = maxOffset;
                        }
                    }

                    animateScrollTo(nextOffset);

                    if (listener != null) {
                        // Reports 0 when settling closed and 2 when settling open; ACTION_DOWN
                        // reported 1.
                        listener.onItemClick(itemView, nextOffset == 0 ? 0 : 2);
                    }

                }
                // reset the last touch point
                x = 0;
                y = 0;
                break;
        }

        lastX = x;
        lastY = y;
        return super.onTouchEvent(e);
    }

    /**
     * Duration is half the distance in milliseconds, so moving 270 px takes 135 ms; the invalidate
     * makes computeScroll step the animation.
     */
    final void animateScrollTo(int offset) {
        int dx = offset - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) / 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's position and posts another invalidate until the
        // animation ends; ending exactly at 0 or maxOffset syncs opened with where the row rests.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            if (scroller.isFinished()) {
                if (getScrollX() == 0) {
                    opened = false;
                } else if (getScrollX() == maxOffset) {
                    opened = true;
                }
            }

            postInvalidate();
        }
    }

    public final void bindRecord(Attach item) {

        if (currentPanel != null) {
            currentPanel.setVisibility(View.GONE);
        }
        // The inflated root is looked up first so the stub is inflated only once and reused on
        // later binds.
        currentPanel = findViewById(R.id.note_detail_record_root);
        if (currentPanel == null) {
            currentPanel = ((ViewStub) findViewById(R.id.note_detail_record)).inflate();
        }

        ThemeTextView resultText = (ThemeTextView) currentPanel.findViewById(R.id.record_card_result_text);
        ThemeTextView textView = (ThemeTextView) currentPanel.findViewById(R.id.record_card_file);
        ThemeButtonView recordPlayButton = (ThemeButtonView) currentPanel.findViewById(R.id.record_card_player);

        // The result line stays hidden unless the attachment has a non-empty remark.
        resultText.setVisibility(View.GONE);

        textView.setText(item.getDocumentName());

        if (!TextUtils.isEmpty(item.getRemark())) {
            resultText.setText(item.getRemark());
            resultText.setVisibility(View.VISIBLE);
        }

        // A new click listener is attached on each bind, replacing the previous one.
        recordPlayButton.setOnClickListener(new RecordPlayClickListener(this));
        currentPanel.setVisibility(View.VISIBLE);
    }

    public final void bindRemind(Attach item) {

        if (currentPanel != null) {
            currentPanel.setVisibility(View.GONE);
        }
        currentPanel = findViewById(R.id.note_detail_remind_root);
        if (currentPanel == null) {
            currentPanel = ((ViewStub) findViewById(R.id.note_detail_remind)).inflate();
        }

        ThemeTextView tv_remind = (ThemeTextView) currentPanel.findViewById(R.id.tv_remind);

        tv_remind.setText(AppUtils.formatRemind(getContext(), item.getRemind()));

        tv_remind.setCompoundDrawablesWithIntrinsicBounds(DrawableLoader.loadDrawable(getContext(), R.drawable.ic_note_detail_remind, "ic_note_detail_remind"), null, null, null);

        // Text color follows the theme current in GlobalState at bind time.
        tv_remind.setTextColor(GlobalState.getInstance().getCurrentTheme().noteColor);

        currentPanel.setVisibility(View.VISIBLE);
    }

    public final void bindFileAttach(Attach item) {

        if (currentPanel != null) {
            currentPanel.setVisibility(View.GONE);
        }
        currentPanel = findViewById(R.id.note_detail_remark_root);
        if (currentPanel == null) {
            currentPanel = ((ViewStub) findViewById(R.id.note_detail_remark)).inflate();
        }

        ThemeTextView tv_remark = (ThemeTextView) currentPanel.findViewById(R.id.tv_remark);

        tv_remark.setTextColor(GlobalState.getInstance().getCurrentTheme().noteColor);

        tv_remark.setText(item.getRemark());

        currentPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the row is settled open; set when a release settles it and corrected in
     * computeScroll when an animation ends at either edge. NoteDetailListView reads it to decide
     * whether a tap may hit the menu.
     */
    public boolean opened;
    public static NoteDetailItemView getItemView(NoteDetailItemViewChild c) { return c.itemView; }
    public static Attach getAttach(NoteDetailItemViewChild c) { return c.attach; }
    public static int getScreenWidth(NoteDetailItemViewChild c) { return c.screenWidth; }
    public static final int BACKGROUND_COLOR = Color.parseColor("#F5F3DE");

}
