package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.szqd.quicknote.R;

/**
 * The note list's "more" menu, sliding up from the bottom: 0 undo, 1 clear completed, 2 paste as
 * note, 3 share the list, 4 shortcut. A pick goes to callback.onMenuItem, which dismisses; cancel
 * and the shade only dismiss. The message-import entry is not part of this menu.
 */
public final class SlideUpDialog extends BaseDialog implements View.OnClickListener {
    private static final int[] ITEM_IDS = { R.id.slide_up_undo, R.id.slide_up_clear, R.id.slide_up_paste,
            R.id.slide_up_share, R.id.slide_up_shortcut };
    public MenuActionListener callback;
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
        dismiss();
    }
}
