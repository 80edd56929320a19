/*
 * Click handler whose only work is to have the record view toggle recording through its static
 * toggleRecording hook.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordGeneralView;

public final class PauseResumeClickListener implements View.OnClickListener {

    final RecordGeneralView view;

    public PauseResumeClickListener(RecordGeneralView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        RecordGeneralView.toggleRecording(view);
    }
}
