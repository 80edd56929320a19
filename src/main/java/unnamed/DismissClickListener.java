/*
 * Click handler that closes the ContactNumberDialog it was created for.
 */
package unnamed;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ContactNumberDialog dialog;

    DismissClickListener(ContactNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
