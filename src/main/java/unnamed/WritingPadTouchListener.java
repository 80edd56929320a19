/*
 * Touch listener for the writing pad that lets the edit field react to a touch while its input
 * type is TYPE_NULL, then puts the original input type back and moves the cursor to the end of the
 * text.
 */
package unnamed;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.note.WritingPadActivity;

public final class WritingPadTouchListener implements View.OnTouchListener {
    final WritingPadActivity activity;

    public WritingPadTouchListener(WritingPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The input type is saved first so that it can be restored once the touch has been
        // handled.
        int curInputType = WritingPadActivity.getFingerEdit(activity).getInputType();
        WritingPadActivity.getFingerEdit(activity).setInputType(InputType.TYPE_NULL);
        WritingPadActivity.getFingerEdit(activity).onTouchEvent(event);
        WritingPadActivity.getFingerEdit(activity).setInputType(curInputType);
        final int size = WritingPadActivity.getFingerEdit(activity).getText().length();
        // Wherever the user touched, the cursor ends up after the last character.
        WritingPadActivity.getFingerEdit(activity).setSelection(size);
        // Returning true consumes the event, so no other handler sees it.
        return true;
    }
}
