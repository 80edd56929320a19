/*
 * Shows a dialog listing the current account's note categories with their note counts, and keeps
 * the tapped one in selected. onCreate loads the categories, counts the notes of each through the
 * note DAO and orders them. Only then does it attach CategoryAdapter and
 * CategoryDialogItemClickListener, which both read this dialog's fields directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.szqd.shanji.core.Category;

public final class CategorySelectDialog extends BaseDialog {
    private ListView listView;
    private CategoryAdapter adapter;
    ArrayList<Category> categories;
    Drawable[] tabIcons;
    Context context;
    private Long accountId;
    public Category selected;

    public CategorySelectDialog(Context context) {
        super(context, R.layout.home_category_select);
        this.context = context;
        // accountId is read once, at construction, and onCreate decides which categories to load
        // from it.
        this.accountId = AccountUtils.getAid(this.context);
        // Icon order matters: CategoryAdapter picks index 0, 1 or 2 by the category's stype and
        // name.
        this.tabIcons = new Drawable[]{context.getResources().getDrawable(R.drawable.category_list_tab_local), context.getResources().getDrawable(R.drawable.category_list_tab_sync), context.getResources().getDrawable(R.drawable.category_list_tab_waste)};
        Toast.makeText(this.context, "找不到原分类", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CategoryAdapter(this, (byte) 0);
        this.listView = (ListView) findViewById(R.id.more_category_select_list);
        AppComponents appComponents = AppComponents.getInstance(getContext());
        List categories;
        // The comparison unboxes accountId, so it must not be null; account 1 sees every category,
        // and any other account sees only its own.
        if (this.accountId == 1L)
            categories = appComponents.getCategoryDao().findAll();
        else
            categories = appComponents.getCategoryDao().findByAccount(this.accountId);

        ArrayList localCategories = new ArrayList();
        ArrayList wasteCategories = new ArrayList();

        for (Iterator iterator = categories.iterator(); iterator.hasNext(); ) {
            Category tCategory = (Category) iterator.next();
            // The built-in trash category is not offered as a target
            if ((tCategory.getStype() == -1) && (tCategory.getName().equals("废纸篓"))) continue;

            // Each category costs one note query, and the count is stored on the category for the
            // adapter to display.
            int tCount = appComponents.getNoteDao().getNotesByCategory(tCategory.getId()).size();
            tCategory.setNoteCount(tCount);
            // Categories with stype -1 are held back and appended after the rest, so a DAO result
            // of [A(0), W(-1), B(2)] becomes [A, B, W].
            if (tCategory.getStype() == -1) wasteCategories.add(tCategory);
            else localCategories.add(tCategory);
        }

        localCategories.addAll(wasteCategories);
        this.categories = localCategories;
        // categories is assigned before the adapter is attached, so the first getCount already
        // sees the filled list.
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new CategoryDialogItemClickListener(this));
    }
}
