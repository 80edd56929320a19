/*
 * Sends an SMS to the tapped number with the dialog's label, then closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class NumberClickListener implements AdapterView.OnItemClickListener {
    final ContactNumberDialog dialog;

    NumberClickListener(ContactNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows follow the array's order, so position indexes numbers directly.
        String number = dialog.numbers[position];
        ContactHelper.sendSms(dialog.getContext(), number, dialog.label);
        dialog.dismiss();
    }
}
