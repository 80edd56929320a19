/*
 * Radio group listener for the edit screen. The checked button's id is looked up in the fragment's
 * colour map, the resulting string is set as the category's colour, and the fragment is marked as
 * changed.
 */
package unnamed;

import android.widget.RadioGroup;

import com.evbevan.quicknote.ui.category.EditCategoryFragment;

public final class EditCategoryColorListener implements RadioGroup.OnCheckedChangeListener {

    final EditCategoryFragment fragment;

    public EditCategoryColorListener(EditCategoryFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id missing from the map sets the colour to null.
        EditCategoryFragment.getCategory(fragment).setColor((String) EditCategoryFragment.getColorMap(fragment).get(checkedId));
        EditCategoryFragment.markChanged(fragment);
    }
}
