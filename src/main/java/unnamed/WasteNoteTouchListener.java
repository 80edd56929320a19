package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.home.WasteNoteList;

/**
 * A touch on the undo popup moves the message token on, so a timeout already queued no longer
 * closes the popup. The touch is not consumed, so the click still arrives.
 */
public final class WasteNoteTouchListener implements View.OnTouchListener {
    final WasteNoteList list;

    public WasteNoteTouchListener(WasteNoteList list) {
        this.list = list;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        WasteNoteList.getAndIncrementMessageToken(list);
        return false;
    }
}
