/*
 * Touch listener that returns true for every event, so the view it is attached to absorbs all
 * touches and nothing behind it receives them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.note.NoteFragment;

public final class ConsumeTouchListener implements View.OnTouchListener {
    final NoteFragment fragment;

    public ConsumeTouchListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
