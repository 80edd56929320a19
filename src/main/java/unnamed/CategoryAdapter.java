/*
 * Builds the rows of the category picker from the owning dialog's category list, reading the
 * dialog's categories, tab icons and context directly. Each row shows a color swatch parsed from
 * the category's color string, an icon chosen by the category's stype value, the category name and
 * its note count.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Category;

final class CategoryAdapter extends BaseAdapter {
    final CategorySelectDialog dialog;

    private CategoryAdapter(CategorySelectDialog dialog) {
        this.dialog = dialog;
    }

    CategoryAdapter(CategorySelectDialog dialog, byte b) {
        this(dialog);
    }

    @Override
    public final int getCount() {
        // Returns 0 while categories is still null, which it is until the dialog's onCreate fills
        // it.
        return dialog.categories == null ? 0 : dialog.categories.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions index straight into the dialog's list, and getItemId returns the position
        // itself, so ids match list indexes.
        return dialog.categories.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Category category = (Category) getItem(position);
        // A fresh row is inflated on every call; convertView is not reused and the holder is not
        // stored on the view.
        View view = LayoutInflater.from(dialog.context).inflate(R.layout.note_move_item, parent, false);
        CategorySelectViewHolder holder = new CategorySelectViewHolder((byte) 0);
        holder.colorView = (ImageView) view.findViewById(R.id.img_color);
        holder.nameView = (TextView) view.findViewById(R.id.txt_name);
        holder.countView = (TextView) view.findViewById(R.id.txt_notecount);

        // Color.parseColor throws for a null or malformed string such as "red1", and any such
        // failure leaves a dark gray swatch instead.
        try {
            holder.colorView.setBackgroundColor(Color.parseColor(category.getColor()));
        } catch (Exception exception) {
            holder.colorView.setBackgroundColor(Color.DKGRAY);
        }


        // For stype 0 or above the icon is tabIcons[1], built from category_list_tab_sync; a
        // negative stype gets tabIcons[0], replaced by tabIcons[2] when the name equals the fixed
        // string below.
        if (category.getStype() >= 0) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(dialog.tabIcons[1], null, null, null);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(dialog.tabIcons[0], null, null, null);
            if (category.getName().equals("\u5e9f\u7eb8\u7618")) holder.nameView.setCompoundDrawablesWithIntrinsicBounds(dialog.tabIcons[2], null, null, null);
        }

        holder.nameView.setText(category.getName());
        // Joining with an empty string turns the count into text, because setText given a bare int
        // would read it as a string resource id.
        holder.countView.setText("" + category.getNoteCount());
        holder.countView.setCompoundDrawables(null, null, null, null);
        return view;
    }
}
