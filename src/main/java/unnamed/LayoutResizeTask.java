/*
 * Periodic layout task for the recording dialog. In text mode it makes the center view a square
 * half the body's measured height. It then schedules a DelayedResizeTask wrapping itself 500 ms
 * later, whether or not text mode is on.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evbevan.quicknote.ui.record.RecordingDialogFragment;

public final class LayoutResizeTask implements Runnable {

    final RecordingDialogFragment fragment;
    final View view;

    public LayoutResizeTask(RecordingDialogFragment fragment, View fragmentView) {
        this.fragment = fragment;
        view = fragmentView;
    }

    @Override
    public void run() {
        if (RecordingDialogFragment.isTextMode(fragment)) {
            int contentHeight = RecordingDialogFragment.getBodyView(fragment).getMeasuredHeight();
            // For example, a body measured at 800 px gives a 400 by 400 center view. Before the
            // first layout pass the measured height is 0, which gives a zero size.
            int newHeight = contentHeight / 2;
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) RecordingDialogFragment.getCenterView(fragment).getLayoutParams();
            // Falls back to wrap-content params when the view has none, since the height and width
            // are overwritten next anyway.
            if (param == null) {
                param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            param.height = newHeight;
            param.width = newHeight;
            RecordingDialogFragment.getCenterView(fragment).setLayoutParams(param);
        }
        view.postDelayed(new DelayedResizeTask(this), 500);
    }
}
