/*
 * Dialog button that saves the fragment's category through EditCategoryFragment.save and then
 * dismisses the dialog, leaving the fragment open.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.category.EditCategoryFragment;

public final class EditCategoryResetListener implements View.OnClickListener {

    final EditCategoryFragment fragment;

    public EditCategoryResetListener(EditCategoryFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EditCategoryFragment.save(fragment);
        EditCategoryFragment.getDialog(fragment).dismiss();
    }
}
