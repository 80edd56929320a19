/*
 * Works like MoveButtonAnimationListener, but its end callback posts a MoveButtonRunnableAlt. The
 * move button is hidden when the animation starts, and the main button is shown 600 ms after it
 * ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evbevan.quicknote.ui.home.MoveButton;

public final class MoveButtonAnimationListenerAlt
    implements android.view.animation.Animation.AnimationListener
{

    public MoveButtonAnimationListenerAlt(MoveButton movebutton)
    {
        button = movebutton;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        MoveButton.getListener(button);
        // The delay is 600 milliseconds. The posted runnable keeps this listener and reads its
        // button when it runs.
        MoveButton.getHandler(button).postDelayed(new MoveButtonRunnableAlt(this), 600L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        MoveButton.getMoveButton(button).setVisibility(View.GONE);
    }

    final MoveButton button;
}
