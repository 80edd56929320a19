/*
 * Hosts a main button and three side buttons, and switches between two modes: only the main button
 * visible, or only the three side buttons. Touches on the main button go to a GestureDetector
 * whose listener is built with this view; the static accessors expose the buttons, handler,
 * listener and mode switch to other classes. Once markMoved has set hasMoved, lifting the finger
 * attaches animations that slide each side button toward the centre while fading it out.
 * playSlideAnimation plays the reverse for one or all side buttons, fading them in. A reset task
 * is posted 800 ms after every release.
 */
package com.evbevan.quicknote.ui.home;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.szqd.quicknote.R;

import unnamed.MoveButtonAnimationListener;
import unnamed.MoveButtonAnimationListenerAlt;
import unnamed.MoveButtonLeftAnimationListener;
import unnamed.MoveButtonResetTask;
import unnamed.MoveButtonListener;
import unnamed.MoveButtonGestureListener;

public class MoveButton extends FrameLayout implements View.OnTouchListener {
    /**
     * Bound to the thread that creates the view; used to post the delayed reset task.
     */
    private Handler handler = new Handler();
    private MaterialButton moveButton;
    private MaterialButton topButton;
    private MaterialButton leftButton;
    private MaterialButton rightButton;
    private AnimationSet topAnimation;
    private AnimationSet leftAnimation;
    private AnimationSet rightAnimation;
    private MoveButtonListener listener;
    /**
     * Set only through markMoved and cleared once the release animations are attached, so each
     * movement triggers them once.
     */
    private boolean hasMoved = false;

    /**
     * Half the main button's width plus 10 dp, computed in onFinishInflate; it is subtracted from
     * every slide distance.
     */
    private int margin;
    /**
     * Screen size in pixels, read once when the view is constructed.
     */
    private int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * The bottom area is as wide as the screen and half as tall as that width: a 1080 px screen
     * gives 1080 × 540.
     */
    private int layoutWidth = screenWidth, layoutHeight = screenWidth / 2;
    private GestureDetector gestureDetector = new GestureDetector(new MoveButtonGestureListener(this, (byte) 0));

    public static MoveButtonListener getListener(MoveButton btn) {
        return btn.listener;
    }

    public static Handler getHandler(MoveButton btn) {
        return btn.handler;
    }

    public static MaterialButton getTopButton(MoveButton btn) {
        return btn.topButton;
    }

    public static MaterialButton getLeftButton(MoveButton btn) {
        return btn.leftButton;
    }

    public static MaterialButton getRightButton(MoveButton btn) {
        return btn.rightButton;
    }

    /**
     * Returns to single-button mode.
     */
    public static void showMainButton(MoveButton btn) {
        btn.setButtonsVisible(true);
    }

    /**
     * Always returns true.
     */
    public static boolean markMoved(MoveButton btn) {
        btn.hasMoved = true;
        return true;
    }

    public static MaterialButton getMoveButton(MoveButton btn) {
        return btn.moveButton;
    }

    public MoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation finishes. The ids must resolve to
        // MaterialButtons or the casts throw.
        moveButton = (MaterialButton) findViewById(R.id.btn_move);
        topButton = (MaterialButton) findViewById(R.id.btn_top);
        leftButton = (MaterialButton) findViewById(R.id.btn_left);
        rightButton = (MaterialButton) findViewById(R.id.btn_right);
        float dens = getContext().getResources().getDisplayMetrics().density;
        // Example: density 2.0 and a button 80 px wide give 20 + 40 = 60 px. The width comes from
        // the button's bounds at this moment.
        margin = (int) (10 * dens) + (moveButton.getRight() - moveButton.getLeft()) / 2;
        moveButton.setOnTouchListener(this);

        // Resizes the bottom area to layoutWidth × layoutHeight. Its params are cast to
        // FrameLayout's, so that view must sit in a FrameLayout.
        FrameLayout movebg = (FrameLayout) findViewById(R.id.move_bottom);
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) movebg.getLayoutParams();
        param.width = layoutWidth;
        param.height = layoutHeight;
        movebg.setLayoutParams(param);
        // Starts in single-button mode.
        setButtonsVisible(true);
    }

    /**
     * true shows only the main button; false shows the three side buttons and removes the main one
     * from layout with GONE.
     */
    private void setButtonsVisible(boolean buttonsVisible) {
        if (!buttonsVisible) {
            topButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            moveButton.setVisibility(View.GONE);
        } else {
            topButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            moveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (hasMoved) {
                    // One opaque-to-transparent fade is shared by all three sets.
                    AlphaAnimation alphaIn = new AlphaAnimation(1.0f, 0.0f);
                    alphaIn.setDuration(200);
                    // AnimationSet(true) makes the translate and the fade share one interpolator.
                    rightAnimation = new AnimationSet(true);
                    // The right button moves left by half the screen less the margin: with width
                    // 1080 and margin 60, that is -480 px, toward the centre.
                    TranslateAnimation translate = new TranslateAnimation(0, -screenWidth / 2 + margin, 0, 0);
                    translate.setDuration(200);
                    rightAnimation.addAnimation(translate);
                    rightAnimation.addAnimation(alphaIn);
                    // setAnimation only attaches the animation; it plays when the button is next
                    // drawn.
                    rightButton.setAnimation(rightAnimation);

                    topAnimation = new AnimationSet(true);
                    // The top button moves down by layoutHeight minus two margins: 540 - 120 = 420
                    // px in the example.
                    translate = new TranslateAnimation(0, 0, 0, layoutHeight - margin * 2);
                    translate.setDuration(200);
                    topAnimation.addAnimation(translate);
                    topAnimation.addAnimation(alphaIn);
                    topButton.setAnimation(topAnimation);

                    leftAnimation = new AnimationSet(true);
                    // The left button moves right by the same amount, +480 px in the example.
                    translate = new TranslateAnimation(0, screenWidth / 2 - margin, 0, 0);
                    translate.setDuration(200);
                    leftAnimation.addAnimation(translate);
                    leftAnimation.addAnimation(alphaIn);
                    leftButton.setAnimation(leftAnimation);

                    hasMoved = false;
                }
                // Posted on every release, whether or not the button moved.
                handler.postDelayed(new MoveButtonResetTask(this), 800);
                break;
            default:
                break;
        }
        // Every event, the release included, goes to the gesture detector, whose result decides
        // whether the touch is consumed.
        return gestureDetector.onTouchEvent(event);
    }

    // direction: 1 right, 0 left, 2 top, -1 all three buttons
    public static void playSlideAnimation(MoveButton mb, int direction) {
        // Each button fades in while sliding from an offset back to its laid-out place. Right and
        // top start where the release animation sends them; left starts at half the screen less
        // four margins, 540 - 240 = 300 px in the example. Directions other than 1, 0, 2 and -1 do
        // nothing.
        AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
        alphaIn.setDuration(200);
        if (direction == 1) {
            mb.rightAnimation = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(-mb.screenWidth / 2 + mb.margin, 0, 0, 0);
            translate.setDuration(200);
            mb.rightAnimation.addAnimation(translate);
            mb.rightAnimation.addAnimation(alphaIn);
            mb.rightButton.setAnimation(mb.rightAnimation);
            // Each single direction attaches its own listener class to handle the end of that
            // button's animation.
            mb.rightAnimation.setAnimationListener(new MoveButtonAnimationListener(mb));
        } else if (direction == 0) {
            mb.leftAnimation = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(mb.screenWidth / 2 - mb.margin * 4, 0, 0, 0);
            translate.setDuration(200);
            mb.leftAnimation.addAnimation(translate);
            mb.leftAnimation.addAnimation(alphaIn);
            mb.leftButton.setAnimation(mb.leftAnimation);
            mb.leftAnimation.setAnimationListener(new MoveButtonLeftAnimationListener(mb));
        } else if (direction == 2) {
            mb.topAnimation = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(0, 0, mb.layoutHeight - mb.margin * 2, 0);
            translate.setDuration(200);
            mb.topAnimation.addAnimation(translate);
            mb.topAnimation.addAnimation(alphaIn);
            mb.topButton.setAnimation(mb.topAnimation);
            mb.topAnimation.setAnimationListener(new MoveButtonAnimationListenerAlt(mb));
        } else if (direction == -1) {
            // Shows the three side buttons and hides the main one before they slide in.
            mb.setButtonsVisible(false);
            mb.rightAnimation = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(-mb.screenWidth / 2 + mb.margin, 0, 0, 0);
            translate.setDuration(200);
            mb.rightAnimation.addAnimation(translate);
            mb.rightAnimation.addAnimation(alphaIn);
            mb.rightButton.setAnimation(mb.rightAnimation);
            // Each side button also starts a centred ripple while sliding in.
            mb.rightButton.startRipple();
            mb.topAnimation = new AnimationSet(true);
            translate = new TranslateAnimation(0, 0, mb.layoutHeight - mb.margin * 2, 0);
            translate.setDuration(200);
            mb.topAnimation.addAnimation(translate);
            mb.topAnimation.addAnimation(alphaIn);
            mb.topButton.setAnimation(mb.topAnimation);
            mb.topButton.startRipple();
            mb.leftAnimation = new AnimationSet(true);
            translate = new TranslateAnimation(mb.screenWidth / 2 - mb.margin * 4, 0, 0, 0);
            translate.setDuration(200);
            mb.leftAnimation.addAnimation(translate);
            mb.leftAnimation.addAnimation(alphaIn);
            mb.leftButton.setAnimation(mb.leftAnimation);
            mb.leftButton.startRipple();
        }
    }
}
