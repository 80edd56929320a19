/*
 * Binds Category items into category_item_sj rows. Each row's background comes from an
 * eight-colour gradient built once in the constructor and walked back and forth by position. Rows
 * also show a note count, a title, an icon chosen by stype and name, and a more button. initHolder
 * finds the views once per row and bindView fills them, with CategoryViewHolder carrying them
 * between the two.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.util.List;

import org.eclipse.szqd.shanji.core.Category;

public final class CategoryListAdapter extends BaseListAdapter {

    /**
     * Gradient end points are plain 0xRRGGBB without alpha; the constructor splits them into
     * channels.
     */
    private int startColor = 0x2AAAE6;

    private int endColor = 0x47E6B4;

    private int colorCount = 8;

    private int[] colors;

    /**
     * Example: the start channels are (42,170,230) and the end channels (71,230,180). That gives
     * steps of 3, 7 and -6 with remainders 5, 4 and 2, so colors[0] is (43,171,229) and colors[7]
     * is (63,219,188).
     */
    public CategoryListAdapter(Context context, List<Category> categories) {
        super(context, R.layout.category_item_sj, categories);
        int startR = (startColor & 0xFF0000) >> 16;
        int startG = (startColor & 0x00FF00) >> 8;
        int startB = (startColor & 0x0000FF);

        int endR = (endColor & 0xFF0000) >> 16;
        int endG = (endColor & 0x00FF00) >> 8;
        int endB = (endColor & 0x0000FF);

        int rangeR = endR - startR;
        int rangeG = endG - startG;
        int rangeB = endB - startB;

        int stepR = rangeR / colorCount;
        int moreR = Math.abs(rangeR% colorCount);
        int stepG = rangeG / colorCount;
        int moreG = Math.abs(rangeG% colorCount);
        int stepB = rangeB / colorCount;
        int moreB = Math.abs(rangeB% colorCount);

        colors = new int[colorCount];
        for (int i = 0; i <colorCount; i++) {
            int r = startR + (stepR * i);
            int g = startG + (stepG * i);
            int b = startB + (stepB * i);
            // Each of the first |remainder| entries is nudged one unit in its step's direction,
            // downward when the step is zero. Alpha is fixed at 255, so every row is opaque.
            colors[i] = Color.argb(255, i <moreR ? r + (stepR > 0 ? 1 : -1) : r,
                    i <moreG ? g + (stepG > 0 ? 1 : -1) : g,
                    i <moreB ? b + (stepB > 0 ? 1 : -1) : b);

        }

    }

    @Override
    public void bindView(int position, Object viewHolder, Object item) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        Category category = (Category) item;

        int j = getColorForPosition(position);
        holder.itemView.setBackgroundColor(j);
        holder.countView.setText(category.getNoteCount() + "");

        if (!TextUtils.isEmpty(category.getName())) {
            holder.titleView.setText(category.getName());
        }
        holder.stype = category.getStype();


        // A non-negative stype always gets the sync icon whatever the name; only for a negative
        // stype does the name choose between the waste and local icons.
        if (category.getStype() >= 0 ) {
            holder.iconView.setImageResource(R.drawable.category_list_tab_sync);
        } else {
            if (category.getName().equals("废纸篓")) {
                holder.iconView.setImageResource(R.drawable.category_list_tab_waste);
                holder.waste = true;
            } else {
                holder.iconView.setImageResource(R.drawable.category_list_tab_local);
                holder.waste = false;
            }
        }

        // The more button is hidden for stype 1 and for the wastebasket name. When it is shown, a
        // new listener is attached on every bind.
        if (category.getStype() == 1  || category.getName().equals("废纸篓")) {
            holder.moreView.setVisibility(View.INVISIBLE);
        } else {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.moreView.setOnClickListener(new CategoryMoreClickListener(holder));
        }
    }

    /**
     * Indices run 1..7, then 6..0, and repeat with period 14. Position 1 gives 1, 7 gives 7, 8
     * gives |1-7| = 6, 14 gives 0 and 15 gives 1 again; position 0 gives 0.
     */
    public final int getColorForPosition(int position) {
        int index = (position - 1) % (colorCount -1);
        index = index + 1;
        index = index - ((position - 1) / (colorCount -1)) % 2 * (colorCount -1);
        index = Math.abs(index);
        return colors[index];
    }

    @Override
    public Object createHolder() {
        return new CategoryViewHolder();
    }

    @Override
    public void initHolder(View view, Object viewHolder) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        FragmentActivity activity = (FragmentActivity) view.getContext();

        holder.itemView = view;
        holder.countView = (TextView) view.findViewById(R.id.category_item_sj_count);
        holder.titleView = (TextView) view.findViewById(R.id.category_item_sj_text);
        holder.iconView = (ImageView) view.findViewById(R.id.category_item_sj_icon);
        holder.moreView = (ImageView) view.findViewById(R.id.category_item_sj_more);
        holder.activity = activity;
    }

}
