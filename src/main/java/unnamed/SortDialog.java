/*
 * Dialog offering the sort choices, built from its layout resource by the base dialog class.
 * onCreate wires the cancel button, the three sort options and the root view to one shared button
 * listener, which forwards choices to sortListener, and it also sets a window animation.
 * sortListener must be assigned before any click has an effect.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.szqd.quicknote.R;

public final class SortDialog extends BaseDialog {
    public SortSelectionCallback sortListener;
    private View.OnClickListener buttonClickListener;

    public SortDialog(Context context) {
        super(context, R.layout.more_txt_size_layout);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.buttonClickListener = new SortDialogButtonListener(this);
        findViewById(R.id.more_txt_size_dialog_cancel).setOnClickListener(this.buttonClickListener);
        findViewById(R.id.more_sort_custom_type).setOnClickListener(this.buttonClickListener);
        findViewById(R.id.more_sort_update_time).setOnClickListener(this.buttonClickListener);
        findViewById(R.id.more_sort_create_time).setOnClickListener(this.buttonClickListener);
        findViewById(R.id.more_sort_root).setOnClickListener(this.buttonClickListener);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    public final void applyWidthRatio(float ratio) {
        super.applyWidthRatio(1.0f);
    }
}
