/*
 * Posted by MoveButtonAnimationListenerAlt.onAnimationEnd; when the handler runs it, it shows the
 * main button of that listener's MoveButton.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.MoveButton;

final class MoveButtonRunnableAlt
    implements Runnable
{

    @Override
    public final void run()
    {
        MoveButton.showMainButton(listener.button);
    }

    final MoveButtonAnimationListenerAlt listener;

    MoveButtonRunnableAlt(MoveButtonAnimationListenerAlt movebuttonanimationlisteneralt)
    {
        listener = movebuttonanimationlisteneralt;
    }
}
