/*
 * A list row that can be dragged left to reveal a right panel. The constructor sizes a full-width
 * center part and the right panel from the screen width, and handleTouch scrolls the row with the
 * finger. On release a Scroller animates the row back, and computeScroll advances it each frame. A
 * drag that reached a third of the panel width reports the row's Mms to the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Mms;

public final class MmsItemView extends LinearLayout {

    public MmsItemView(Context context) {
        super(context, null);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), R.layout.mms_import_item, this);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        rightInnerLayout = (LinearLayout) findViewById(R.id.right_layout_inner);
        centerLayout = (LinearLayout) findViewById(R.id.center_layout);
        // Example on a 1080 px wide screen: maxSwipe is 900, the inner panel 300, and every part
        // is 240 px tall.
        int rowWidth = getResources().getDisplayMetrics().widthPixels;
        maxSwipe = (rowWidth * 5) / 6;
        rowHeight = (int) (getResources().getDisplayMetrics().widthPixels / 4.5D);
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) centerLayout.getLayoutParams();
        layoutparams.width = rowWidth;
        layoutparams.height = rowHeight;
        centerLayout.setLayoutParams(layoutparams);
        android.widget.LinearLayout.LayoutParams layoutparams1 = (android.widget.LinearLayout.LayoutParams) rightLayout.getLayoutParams();
        layoutparams1.width = maxSwipe;
        layoutparams1.height = rowHeight;
        rightLayout.setLayoutParams(layoutparams1);
        android.widget.LinearLayout.LayoutParams layoutparams2 = (android.widget.LinearLayout.LayoutParams) rightInnerLayout.getLayoutParams();
        layoutparams2.width = maxSwipe / 3;
        layoutparams2.height = rowHeight;
        rightInnerLayout.setLayoutParams(layoutparams2);
        nameText = (TextView) findViewById(R.id.txt_name);
        timeText = (TextView) findViewById(R.id.txt_time);
        bodyText = (TextView) findViewById(R.id.txt_body);
        logoImage = (ImageView) findViewById(R.id.ic_mms_logo);
    }

    /**
     * Handles a horizontal swipe on the row; swiping past a third of the
     * swipe area notifies the listener when the finger is lifted.
     */
    public final boolean handleTouch(MotionEvent motionevent) {
        int x = (int) motionevent.getX();
        int y = (int) motionevent.getY();
        // ACTION_UP decides on this offset from before the event, not on the release position.
        int scrollX = getScrollX();
        switch (motionevent.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running return animation, so the finger takes over from the
                // current offset.
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // Only mostly horizontal moves scroll: dx -30 with dy 10 passes since 30 >= 20,
                // while dx -15 with dy 10 does not.
                if (Math.abs(deltaX) >= Math.abs(deltaY) * 2) {
                    // A finger moving left gives a negative deltaX and a larger offset, e.g.
                    // scrollX 100 with deltaX -40 gives 140.
                    int newScrollX = scrollX - deltaX;
                    // lastX is 0 after a release, so a move without a fresh ACTION_DOWN only
                    // records its position.
                    if (lastX != 0 && deltaX != 0) {
                        int absScroll = Math.abs(scrollX);
                        // The color reflects the offset before this move: with maxSwipe 900, 1 to
                        // 299 gives the press color and 300 or more the swipe color.
                        if (absScroll > 0 && absScroll < maxSwipe / 3)
                            rightLayout.setBackgroundColor(pressColor);
                        else if (absScroll >= maxSwipe / 3)
                            rightLayout.setBackgroundColor(swipeColor);
                        // Clamps the offset to 0..maxSwipe, so the row never scrolls right of rest
                        // or past the panel width.
                        if (newScrollX < 0)
                            scrollX = 0;
                        else
                        if (newScrollX > maxSwipe)
                            scrollX = maxSwipe;
                        else
                            scrollX = newScrollX;
                        scrollTo(scrollX, 0);
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                rightLayout.setBackgroundColor(pressColor);
                // Zeroing x and y makes lastX and lastY 0 below, the reset that blocks moves until
                // the next ACTION_DOWN.
                x = 0;
                y = 0;
                if (scrollX > 0) {
                    int startX = getScrollX();
                    int dx = 0 - startX;
                    // Animates back to 0 at half a millisecond per pixel, e.g. 600 px in 300 ms;
                    // invalidate leads into computeScroll.
                    scroller.startScroll(startX, 0, dx, 0, Math.abs(dx) / 2);
                    invalidate();
                    // The listener fires as the return starts, and only if the offset reached a
                    // third of maxSwipe, e.g. 300 of 900.
                    if (scrollX >= maxSwipe / 3 && listener != null)
                        listener.onMmsSwiped(mms);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return super.onTouchEvent(motionevent);
    }

    @Override
    public final void computeScroll() {
        // Keeps scrolling while the Scroller runs; postInvalidate schedules the next frame until
        // computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private static final int pressColor = Color.parseColor("#81DBFD");
    private static final int swipeColor = Color.parseColor("#34A5E9");
    static final int colorBackground = Color.parseColor("#ffffff");
    static final int colorSelected = Color.parseColor("#eaeaea");
    static final int colorMuted = Color.parseColor("#979797");
    static final int colorText = Color.parseColor("#222222");
    TextView nameText;
    TextView timeText;
    TextView bodyText;
    ImageView logoImage;
    Mms mms;
    MmsSwipeListener listener;
    /**
     * Pointer position from the previous event; 0 marks that no drag is in progress.
     */
    private int lastX = 0;
    private int lastY = 0;
    private int rowHeight;
    private int maxSwipe;
    private Scroller scroller = new Scroller(getContext());
    private LinearLayout rightLayout;
    private LinearLayout rightInnerLayout;
    private LinearLayout centerLayout;
}
