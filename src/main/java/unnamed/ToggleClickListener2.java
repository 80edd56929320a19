package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordGeneralView;

public final class ToggleClickListener2 implements View.OnClickListener {

    final RecordGeneralView view;

    public ToggleClickListener2(RecordGeneralView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        RecordGeneralView.toggleRecording(view);
    }
}
