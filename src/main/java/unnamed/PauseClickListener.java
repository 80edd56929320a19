/*
 * Click listener that ends the general recording by calling finishRecording on the
 * RecordGeneralView it was built with.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordGeneralView;

public final class PauseClickListener implements View.OnClickListener {

    final RecordGeneralView view;

    public PauseClickListener(RecordGeneralView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.finishRecording();
    }
}
