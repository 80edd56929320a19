/*
 * Paints solid dividers between the visible children of a RecyclerView, using dividerPaint and
 * dividerSize. With orientation 1, the value set here, each divider is a horizontal band across
 * the padded width below a child. The other branch draws vertical bands to the right of each
 * child.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.view.View;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public int dividerStart;
    public int dividerSize;
    private int orientation = 1;
    public Paint dividerPaint = new Paint();

    // Orientation 1 draws a divider below each child, otherwise one to the right of it
    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (this.orientation == 1) {
            // Dividers span the padded width, so paddings of 16 on a 1080-wide list run them from
            // x 16 to 1064.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int count = parent.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // The band starts after the bottom margin: a child ending at 300 with margin 8 and
                // dividerSize 2 gets a divider from 308 to 310. No item offsets are added, so the
                // band shows only where the margins leave room for it.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + this.dividerSize;
                canvas.drawRect(left, top, right, bottom, this.dividerPaint);
            }

        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int count = parent.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // The same rule applies along x: the child's right edge plus its right margin,
                // dividerSize wide, spanning the padded height.
                int left = child.getRight() + params.rightMargin;
                int right = left + this.dividerSize;
                canvas.drawRect(left, top, right, bottom, this.dividerPaint);
            }
        }
    }
}
