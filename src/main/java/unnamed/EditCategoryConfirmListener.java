/*
 * Confirmation button of the edit screen's dialog. It deletes the category, dismisses the dialog
 * and then closes the fragment, so the deletion runs before the screen goes away.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.category.EditCategoryFragment;

/**
 * Confirm listener of dialog alert.
 */
public final class EditCategoryConfirmListener implements View.OnClickListener {

	final EditCategoryFragment fragment;

	public EditCategoryConfirmListener(EditCategoryFragment fragment) {
		super();
		
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		EditCategoryFragment.delete(this.fragment);
		EditCategoryFragment.getDialog(this.fragment).dismiss();
		this.fragment.close();
	}

}
