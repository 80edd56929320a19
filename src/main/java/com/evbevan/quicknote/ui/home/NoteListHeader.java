/*
 * Pull-down header above a ListView. As the user drags, onPullMove grows the header view's height;
 * once it passes a threshold, the tip switches from "pull to see categories" to "release to see
 * categories" and the arrow rotates. Every height change goes through setHeaderOffset, both during
 * a drag and while a Scroller animation runs in computeScroll. listView and refreshThreshold are
 * not assigned by the instance methods here; they come through package fields and the static
 * setters. headerHeight, the resting height, comes from the title background image.
 */
package com.evbevan.quicknote.ui.home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.szqd.quicknote.R;

import unnamed.DrawableLoader;
import unnamed.GlobalState;
import unnamed.HeaderLayoutListener;
import unnamed.ModeSwitchable;
import unnamed.ScrollCallback;

public class NoteListHeader extends LinearLayout {
    /**
     * Intrinsic pixel height of the title background; used as the title's height and as the
     * minimum header height while pulling.
     */
    int headerHeight;
    LinearLayout headerView;
    ListView listView;
    Scroller scroller;
    /**
     * Extra pull, in pixels beyond headerHeight, needed to reach the release state.
     */
    int refreshThreshold;
    int lastOffset;
    int touchSlop;
    boolean isPulling;
    private RelativeLayout titleLayout;
    private ImageView arrowView;
    private TextView tipView;
    private LinearLayout refreshLayout;
    ModeSwitchable pullListener;
    ScrollCallback scrollCallback;
    /**
     * Degrees the arrow turns between the pull and release states.
     */
    private final int maxRotation = 180;
    private Animation rotateUp;
    private Animation rotateDown;

    public static int setHeaderHeight(NoteListHeader hdr, int val) {
        hdr.headerHeight = val;
        return val;
    }

    public static int setRefreshThreshold(NoteListHeader hdr, int val) {
        hdr.refreshThreshold = val;
        return val;
    }

    public static LinearLayout getRefreshLayout(NoteListHeader hdr) {
        return hdr.refreshLayout;
    }

    public static RelativeLayout getTitleLayout(NoteListHeader hdr) {
        return hdr.titleLayout;
    }

    public NoteListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A decelerating interpolator makes a scrolled header slow down as it settles.
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        headerView = (LinearLayout) findViewById(R.id.header_view);
        refreshLayout = (LinearLayout) findViewById(R.id.header_view_refresh);
        titleLayout = (RelativeLayout) findViewById(R.id.header_view_title);
        arrowView = (ImageView) findViewById(R.id.header_arrow);
        tipView = (TextView) findViewById(R.id.header_tip);
        // The drawable is cast to BitmapDrawable, so DrawableLoader must return one for this
        // resource or a ClassCastException is thrown.
        headerHeight = ((BitmapDrawable) DrawableLoader.loadDrawable(getContext(), R.drawable.ic_note_list_title_bg, "ic_note_list_title_bg.png")).getIntrinsicHeight();
        ViewGroup.LayoutParams blp = titleLayout.getLayoutParams();
        blp.height = headerHeight;
        titleLayout.setLayoutParams(blp);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        // Rotates about the arrow's centre; fillAfter keeps the final angle, so the arrow stays
        // flipped after the 180 ms turn.
        rotateUp = new RotateAnimation(0f, -1 * maxRotation,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(180);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-1 * maxRotation, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(180);
        rotateDown.setFillAfter(true);
        // Theme colours are read once here.
        headerView.setBackgroundColor(GlobalState.getInstance().getTheme().themeRefreshBgColor);
        arrowView.setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.ic_refresh_arrow, "ic_refresh_arrow.png"));
        tipView.setTextColor(GlobalState.getInstance().getTheme().topTxtColor);
        headerHeight = ((BitmapDrawable) DrawableLoader.loadDrawable(getContext(), R.drawable.ic_note_list_title_bg, "ic_note_list_title_bg.png")).getIntrinsicHeight();
        ViewGroup.LayoutParams blp2 = titleLayout.getLayoutParams();
        blp2.height = headerHeight;
        titleLayout.setLayoutParams(blp2);
    }

    /**
     * 0 is the pull state; 1 is the release state with the arrow flipped; 2 shows the release text
     * without animating.
     */
    private int state = 0;

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while a scroll runs. Each frame copies its Y into the header
        // height and requests another frame, until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            setHeaderOffset(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    float pullOffset = -1.0f;

    public final void onPullMove(float yMove) {
        // Example: a 150 px header and yMove 30 give 180. yMove -100 gives 50, which is raised to
        // headerHeight (say 120), so the title never shrinks below its resting height.
        int offset = (int) yMove + headerView.getHeight();
        if (offset < headerHeight) {
            offset = headerHeight;
        }
        setHeaderOffset(offset);
        // Uses the height from the last layout, not the one just requested, so the state lags by
        // one layout pass. With headerHeight 120 and refreshThreshold 80, release begins once the
        // laid-out header exceeds 200 px.
        if (headerView.getHeight() > refreshThreshold + headerHeight) {
            setState(1);
        } else {
            setState(0);
        }
        // Keeps the list on its first row while pulling; listView must already be set.
        listView.setSelection(0);
    }

    final void setState(int nextState) {
        switch (nextState) {
            // 下拉查看
            case 0:
                // Leaving the release state rotates the arrow back; leaving state 2 just clears
                // its animation.
                if (state == 1) {
                    arrowView.startAnimation(rotateDown);
                }
                if (state == 2) {
                    arrowView.clearAnimation();
                }
                tipView.setText("下拉查看分类");
                break;
            // 松手查看
            case 1:
                // Guarded so that dragging past the threshold doesn't restart the rotation on
                // every move.
                if (state != 1) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUp);
                    tipView.setText("松手查看分类");
                }
                break;
            case 2:
                // Shows the release text without touching the arrow.
                tipView.setText("松手查看分类");
                break;
            default:
                break;

        }
        // Stored last, so each case can compare against the previous state.
        state = nextState;
    }

    private void setHeaderOffset(int offset) {
        // Negative heights are clamped to 0.
        if (offset < 0) {
            offset = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // lp is the live params object, so changing its height and calling requestLayout resizes
        // the header without setLayoutParams.
        lp.height = offset;
        requestLayout();
    }
}
