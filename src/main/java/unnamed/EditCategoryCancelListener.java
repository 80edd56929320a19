/*
 * Click handler that only dismisses the edit fragment's dialog, leaving the category and the
 * fragment as they are.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.category.EditCategoryFragment;

public final class EditCategoryCancelListener implements View.OnClickListener {
    
    final EditCategoryFragment fragment;
    

    public EditCategoryCancelListener(EditCategoryFragment fragment) {
        super();
        
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        EditCategoryFragment.getDialog(this.fragment).dismiss();
    }
}
