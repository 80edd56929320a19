/*
 * Paints a ripple circle over this image view. An animator set grows the circle's radius from a
 * third of its final size and, at the same time, fades the circleColor field from translucent grey
 * to transparent, over 700 ms with a decelerating curve. startRipple centres the ripple in the
 * view. A touch-down centres it on the finger and restarts any ripple in progress. Both paths go
 * through startRadiusAnimation, and onDraw paints the circle once the drawing flag is on.
 */
package com.evbevan.quicknote.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.Property;

import unnamed.ButtonColorProperty;
import unnamed.ButtonFloatProperty;

public class MaterialButton extends ImageView {
    private float radius = 0.0F;
    private int circleColor;
    private float centerX = 0.0F;
    private float centerY = 0.0F;
    private Paint paint;
    /**
     * Gates the circle in onDraw. In this class only startRipple turns it on, so a ripple started
     * by touch alone is painted only after startRipple has run.
     */
    boolean drawing = false;
    private ObjectAnimator radiusAnimator = new ObjectAnimator();
    private ObjectAnimator colorAnimator = new ObjectAnimator();
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * The property wrappers let the animators write radius and circleColor by name, since
     * setProperty is given these objects rather than reflection on field names.
     */
    private Property<MaterialButton, Float> radiusProperty =
            new ButtonFloatProperty(this, Float.class, "radius");
    private Property<MaterialButton, Integer> circleColorProperty =
            new ButtonColorProperty(this, Integer.class, "circleColor");

    /**
     * These static accessors give other classes read and write access to the private ripple
     * fields; each setter returns the value it stored.
     */
    public static int setCircleColor(MaterialButton btn, int color) {
        btn.circleColor = color;
        return color;
    }

    public static int getCircleColor(MaterialButton btn) {
        return btn.circleColor;
    }

    public static float setRadius(MaterialButton btn, float radius) {
        btn.radius = radius;
        return radius;
    }

    public static float getRadius(MaterialButton btn) {
        return btn.radius;
    }

    public static Paint getPaint(MaterialButton btn) {
        return btn.paint;
    }

    public MaterialButton(Context context) {
        super(context);
        init();
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the animators are wired to this view however it is built.
     * The colour values are fixed here, while the radius values are set per ripple in
     * startRadiusAnimation.
     */
    private void init() {
        paint = new Paint();
        colorAnimator.setTarget(this);
        colorAnimator.setProperty(circleColorProperty);
        colorAnimator.setIntValues(0x50cccccc, 0);
        // ArgbEvaluator interpolates each channel separately; plain int interpolation would blend
        // the alpha and colour bytes together.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        radiusAnimator.setTarget(this);
        radiusAnimator.setProperty(radiusProperty);
        // Both animators run in parallel and share the set's duration and interpolator.
        animatorSet.playTogether(radiusAnimator, colorAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing && paint != null) {
            // The circle is drawn after the image, so it sits on top of it.
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    public final void startRipple() {
        // Ignored while a ripple is running, so repeated calls don't restart it.
        if (!animatorSet.isStarted()) {
            drawing = true;
            // The centre comes from the view's own size, using integer division: a 121 px wide
            // view gives centerX 60.
            centerX = (getRight() - getLeft()) / 2;
            centerY = (getBottom() - getTop()) / 2;
            startRadiusAnimation();
            // Requests a redraw so the circle appears at once.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch-down cancels the running ripple and starts again from the touch point.
            if (animatorSet.isStarted()) {
                animatorSet.cancel();
            }
            centerX = event.getX();
            centerY = event.getY();
            startRadiusAnimation();
        }
        // Returns true for every event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void startRadiusAnimation() {
        // The final radius equals centerX. For example, centerX 60 animates the radius from 20 to
        // 60.
        radius = centerX;
        float cr = radius / 3;
        radiusAnimator.setFloatValues(cr, radius);
        animatorSet.setDuration(700);
        animatorSet.start();
    }
}
