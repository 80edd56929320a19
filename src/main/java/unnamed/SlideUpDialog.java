package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evbevan.quicknote.ui.mms.ImportMmsActivity;
import com.szqd.quicknote.R;

/**
 * The note list's "more" menu, sliding up from the bottom: 0 undo, 1 clear completed, 2 paste as
 * note, 3 share the list, 4 shortcut. A pick goes to callback.onMenuItem, which dismisses; cancel
 * and the shade only dismiss. With mmsEnabled it also offers the message import, which it starts
 * itself (ImportMmsActivity, into categoryId, the category of the note list that opened it) before
 * dismissing.
 */
public final class SlideUpDialog extends BaseDialog implements View.OnClickListener {
    private static final int[] ITEM_IDS = { R.id.slide_up_undo, R.id.slide_up_clear, R.id.slide_up_paste,
            R.id.slide_up_share, R.id.slide_up_shortcut };
    public MenuActionListener callback;
    public long categoryId;
    final boolean mmsEnabled;

    public SlideUpDialog(Context context, boolean mmsEnabled) {
        super(context, R.layout.home_slide_up);
        this.mmsEnabled = mmsEnabled;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int id : ITEM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.slide_up_import_mms).setVisibility(mmsEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.slide_up_import_mms).setOnClickListener(this);
        findViewById(R.id.slide_up_cancel).setOnClickListener(this);
        findViewById(R.id.layout_root).setOnClickListener(this);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public final void applyWidthRatio(float ratio) {
        super.applyWidthRatio(1.0f);
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (v.getId() == ITEM_IDS[i] && callback != null) {
                callback.onMenuItem(i);
                return;
            }
        }
        if (v.getId() == R.id.slide_up_import_mms) {
            getContext().startActivity(new Intent(getContext(), ImportMmsActivity.class).putExtra("cid", categoryId));
        }
        dismiss();
    }
}
