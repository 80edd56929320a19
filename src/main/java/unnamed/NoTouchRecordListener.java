/*
 * Touch listener that swallows every touch on its view by returning true. The view's own handling
 * therefore never receives those events during general recording.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.record.RecordGeneralView;

public final class NoTouchRecordListener implements View.OnTouchListener {

    final RecordGeneralView view;

    public NoTouchRecordListener(RecordGeneralView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
