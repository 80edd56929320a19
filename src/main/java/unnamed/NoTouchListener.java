/*
 * Touch listener that consumes every event on the view it is set on. Returning true marks each
 * event handled, so the view's own touch and click handling never sees it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.record.RecordConversationView;

public final class NoTouchListener implements View.OnTouchListener {

    final RecordConversationView view;

    public NoTouchListener(RecordConversationView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
