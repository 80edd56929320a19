/*
 * Dialog button that closes the edit fragment and then dismisses the dialog, without calling save.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.category.EditCategoryFragment;

public final class EditCategorySaveListener implements View.OnClickListener {

    final EditCategoryFragment fragment;

    public EditCategorySaveListener(EditCategoryFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.close();
        EditCategoryFragment.getDialog(this.fragment).dismiss();
    }
}
