/*
 * Text watcher for the category name field. Every change to the text, including one made from
 * code, marks the edit fragment as changed. The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evbevan.quicknote.ui.category.EditCategoryFragment;

public final class EditCategoryNameWatcher implements TextWatcher {

    final EditCategoryFragment fragment;

    public EditCategoryNameWatcher(EditCategoryFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EditCategoryFragment.markChanged(fragment);
    }
}
