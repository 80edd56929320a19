/*
 * Records the tapped category as the dialog's selection and closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class CategoryDialogItemClickListener implements AdapterView.OnItemClickListener {
    final CategorySelectDialog dialog;

    CategoryDialogItemClickListener(CategorySelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selected is assigned before dismiss so that code reacting to the dismissal can read it;
        // position indexes the same list the adapter draws from.
        this.dialog.selected = this.dialog.categories.get(position);
        this.dialog.dismiss();
    }
}
