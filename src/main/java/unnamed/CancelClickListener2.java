package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecordGeneralView;

public final class CancelClickListener2 implements View.OnClickListener {

    final RecordGeneralView view;

    public CancelClickListener2(RecordGeneralView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        GlobalState.getInstance().active = false;
        view.discard();
    }
}
