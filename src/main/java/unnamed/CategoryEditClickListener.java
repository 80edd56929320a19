/*
 * Click handler bound to one category id. Each click is passed unchanged to the adapter's listener
 * as an edit request, the counterpart of CategorySelectClickListener's select.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.category.CategoryRecyclerAdapter;

public final class CategoryEditClickListener implements View.OnClickListener {

    final CategoryRecyclerAdapter adapter;

    final Long categoryId;

    public CategoryEditClickListener(CategoryRecyclerAdapter adapter, Long categoryId) {
        super();

        this.adapter = adapter;
        this.categoryId = categoryId;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.edit(categoryId);
    }
}
