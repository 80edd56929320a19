/*
 * Dismisses the picker dialog first, then passes the same parent, view, position and id unchanged
 * to the dialog's listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ContactPickerItemClickListener implements AdapterView.OnItemClickListener {
    
    final ContactPickerDialog dialog;

    ContactPickerItemClickListener(ContactPickerDialog contactPickerDialog) {
        dialog = contactPickerDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        dialog.listener.onItemClick(parent, view, position, id);
    }
}
