/*
 * Animation callbacks for a MoveButton. When the animation starts, the button's move button is
 * hidden. When it ends, a MoveButtonRunnable holding this listener is posted to the button's
 * handler, and 600 ms later it shows the main button.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evbevan.quicknote.ui.home.MoveButton;

public final class MoveButtonAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    public MoveButtonAnimationListener(MoveButton movebutton)
    {
        button = movebutton;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        MoveButton.getListener(button);
        // postDelayed takes its delay in milliseconds. The runnable reads the button from this
        // listener's field when it runs, not at posting time.
        MoveButton.getHandler(button).postDelayed(new MoveButtonRunnable(this), 600L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // GONE, not INVISIBLE, so the view also gives up its layout space.
        MoveButton.getMoveButton(button).setVisibility(View.GONE);
    }

    final MoveButton button;
}
