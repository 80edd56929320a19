/*
 * List adapter that shows each Category as a note_move_item row for choosing where a note goes.
 * createHolder and initHolder cache the row view, and bindView fills it with the category's color,
 * name, note count and one of three tab icons. The row whose position equals selectedIndex gets
 * the pressed background; callers set that field and refresh the list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.note.NoteMoveItem;

import java.util.List;

import org.eclipse.szqd.shanji.core.Category;

public final class MoveNoteAdapter extends BaseListAdapter {
    /**
     * Icons in the order local, sync, waste; bindView picks them by index 0, 1 and 2.
     */
    private Drawable[] tabIcons;

    /**
     * -1 matches no position, so no row is highlighted until a caller sets an index.
     */
    public int selectedIndex = -1;

    public MoveNoteAdapter(Context context, List<Category> items) {
        super(context, R.layout.note_move_item, items);
        Resources res = context.getResources();
        tabIcons = new Drawable[]{
                res.getDrawable(R.drawable.category_list_tab_local),
                res.getDrawable(R.drawable.category_list_tab_sync),
                res.getDrawable(R.drawable.category_list_tab_waste)
        };
    }

    @Override
    protected final void initHolder(View view, Object holder) {
        MoveItemHolder mih = (MoveItemHolder) holder;
        mih.item = (NoteMoveItem) view;
    }

    @Override
    protected final Object createHolder() {
        return new MoveItemHolder();
    }

    @Override
    protected final void bindView(int position, Object holder, Object item) {
        MoveItemHolder mih = (MoveItemHolder) holder;
        Category category = (Category) item;

        NoteMoveItem moveView = mih.item;
        boolean isSelected = position == selectedIndex;
        Drawable[] tabIcons = this.tabIcons;

        if (isSelected) {
            moveView.setBackgroundResource(R.drawable.ic_move_note_item_p);
        } else {
            moveView.setBackgroundResource(R.drawable.ic_move_note_item_n);
        }
        // Color.parseColor throws IllegalArgumentException if the category's color string is not a
        // color it can parse.
        moveView.colorView.setBackgroundColor(Color
                .parseColor(category.getColor()));
        moveView.nameView.setText(" " + category.getName());
        moveView.countView.setText("" + category.getNoteCount());
        // An stype of zero or more gets icon 1; a negative stype gets icon 0, unless the name
        // equals the fixed string below, in which case icon 2 replaces it.
        if (category.getStype() >= 0) {
            moveView.nameView.setCompoundDrawablesWithIntrinsicBounds(
                    tabIcons[1], null, null, null);
        } else {
            moveView.nameView.setCompoundDrawablesWithIntrinsicBounds(
                    tabIcons[0], null, null, null);
            if (category.getName().equals("\u5e9f\u7eb8\u7618")) {
                moveView.nameView.setCompoundDrawablesWithIntrinsicBounds(
                        tabIcons[2], null, null, null);
            }
        }
    }
}
