/*
 * Animation that spins a view about its centre, from a given start angle up to 720 degrees, while
 * sliding it from its place by a fixed pixel offset. initialize turns the stored values into
 * pixels before applyTransformation builds each frame's matrix. RayMenuToggleListener uses it for
 * menu items.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class RayItemAnimation extends Animation {
    private int startXType = 0;

    private int endXType = 0;

    private int startYType = 0;

    private int endYType = 0;

    private float startXValue = 0.0f;

    private float endXValue = 0.0f;

    private float startYValue = 0.0f;

    private float endYValue = 0.0f;

    private int pivotXType = 0;

    private int pivotYType = 0;

    private float pivotXValue = 0.0f;

    private float pivotYValue = 0.0f;

    private float startX;

    private float endX;

    private float startY;

    private float endY;

    private float pivotX;

    private float pivotY;

    private float startAngle;

    private float endAngle;

    public RayItemAnimation(float moveX, float moveY, float startAngle) {
        super();

        this.startXValue = 0.0f;
        this.endXValue = moveX;
        this.startYValue = 0.0f;
        this.endYValue = moveY;
        this.startXType = 0;
        this.endXType = 0;
        this.startYType = 0;
        this.endYType = 0;
        this.startAngle = startAngle;
        this.endAngle = 720.0f;
        // Type 1 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots resolve to half the view's size.
        // Type 0 is ABSOLUTE, so the move offsets stay in pixels.
        this.pivotXValue = 0.5f;
        this.pivotXType = 1;
        this.pivotYValue = 0.5f;
        this.pivotYType = 1;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is linear in interpolatedTime: from 360 it turns once to 720; from 0 it turns
        // twice, reaching 360 halfway.
        float angle = this.startAngle + interpolatedTime * (this.endAngle - this.startAngle);
        // A pivot at (0, 0), as for a zero-sized view, rotates about the origin.
        if(this.pivotX == 0 && this.pivotY == 0) {
            t.getMatrix().setRotate(angle);
        } else {
            t.getMatrix().setRotate(angle, this.pivotX, this.pivotY);
        }
        float dx = this.startX;
        if(this.startX != this.endX) {
            dx = this.startX + (this.endX - this.startX) * interpolatedTime;
        }

        float dy = this.startY;
        if(this.startY != this.endY) {
            dy = this.startY + (this.endY - this.startY) * interpolatedTime;
        }
        // Translating after the rotation keeps the spin centred on the pivot while the whole view
        // moves; dx goes from 0 to moveX.
        t.getMatrix().postTranslate(dx, dy);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        // The framework calls this with the view and parent sizes before the first frame, so the
        // fields applyTransformation reads are set here.
        super.initialize(width, height, parentWidth, parentHeight);
        this.startX = resolveSize(startXType, startXValue, width, parentWidth);
        endX = resolveSize(endXType, endXValue, width, parentWidth);
        startY = resolveSize(startYType, startYValue, height, parentHeight);
        endY = resolveSize(endYType, endYValue, height, parentHeight);
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }
}
