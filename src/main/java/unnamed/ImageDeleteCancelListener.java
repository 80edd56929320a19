/*
 * Negative-button handler of the delete-image confirmation built by ImageDeleteClickListener; it
 * only dismisses the dialog and leaves every image unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.evbevan.quicknote.ui.note.ImageFragment;

public final class ImageDeleteCancelListener implements DialogInterface.OnClickListener {
    final ImageFragment fragment;

    ImageDeleteCancelListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
