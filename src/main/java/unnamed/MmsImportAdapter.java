/*
 * Fills each row of the message import list. createView builds a swipeable MmsItemView,
 * createHolder and initHolder tie a holder to it, and bindView paints one Mms into that view. A
 * row's icon, text color and background come from the message's imported, type and selected flags.
 * Each view copies the adapter's swipe listener when it is created.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.szqd.quicknote.R;

import java.util.List;

import org.eclipse.szqd.shanji.core.Mms;

public final class MmsImportAdapter extends BaseListAdapter {

    public MmsImportAdapter(Context context, List<Mms> list) {
        super(context, R.layout.mms_import_item, list);
    }

    @Override
    public final View createView() {
        // The listener is copied at creation, so views built before the listener field is set keep
        // null and report no swipes.
        MmsItemView mmsitemview = new MmsItemView(context);
        mmsitemview.listener = listener;
        return mmsitemview;
    }

    @Override
    protected final void bindView(int position, Object holder, Object item) {
        MmsItemHolder mmsItemHolder = (MmsItemHolder) holder;
        Mms mms = (Mms) item;
        MmsItemView mmsitemview = mmsItemHolder.view;
        mmsitemview.mms = mms;
        // Clears any icon left from a recycled row first, since a message of another type sets
        // none.
        mmsitemview.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (mms.isImport()) {
            mmsitemview.nameText.setCompoundDrawablesWithIntrinsicBounds(mmsitemview.getResources().getDrawable(R.drawable.ic_mms_imported), null, null, null);
            mmsitemview.nameText.setTextColor(MmsItemView.colorMuted);
        } else {
            mmsitemview.nameText.setTextColor(MmsItemView.colorText);
            // Type 1 shows the inbox icon and type 2 the sender icon; any other type keeps no
            // icon.
            if (mms.getType() == 1) {
                mmsitemview.nameText.setCompoundDrawablesWithIntrinsicBounds(mmsitemview.getResources().getDrawable(R.drawable.ic_mms_inbox), null, null, null);
            } else if (mms.getType() == 2) {
                mmsitemview.nameText.setCompoundDrawablesWithIntrinsicBounds(mmsitemview.getResources().getDrawable(R.drawable.ic_mms_sender), null, null, null);
            }
        }
        // Selection is checked after the import state, so a selected row shows the imported icon
        // whatever its type.
        if (mms.isSelected()) {
            mmsitemview.nameText.setCompoundDrawablesWithIntrinsicBounds(mmsitemview.getResources().getDrawable(R.drawable.ic_mms_imported), null, null, null);
            mmsitemview.setBackgroundColor(MmsItemView.colorSelected);
        } else {
            mmsitemview.setBackgroundColor(MmsItemView.colorBackground);
        }
        if (mms.isMMs()) {
            // The logo appears only for MMS rows.
            mmsitemview.logoImage.setVisibility(View.VISIBLE);
        } else {
            mmsitemview.logoImage.setVisibility(View.GONE);
        }
        // isEmpty also covers null, so a message with no contact name shows its number instead.
        if (TextUtils.isEmpty(mms.getName())) {
            mmsitemview.nameText.setText(mms.getNo());
        } else {
            mmsitemview.nameText.setText(mms.getName());
        }
        mmsitemview.bodyText.setText(mms.getBody());
        mmsitemview.timeText.setText(mms.getTime());
    }

    @Override
    protected final void initHolder(View view, Object holder) {
        ((MmsItemHolder) holder).view = (MmsItemView) view;
    }

    @Override
    protected final Object createHolder() {
        return new MmsItemHolder();
    }

    MmsSwipeListener listener;
}
