/*
 * Turns a click on one of the attach dialog's option views into an option number for the dialog's
 * listener, then closes the dialog. Numbers run 0 to 5 in the order the cases list them; a click
 * on any other view, such as cancel or the root layout, reports nothing but still dismisses.
 */
package unnamed;

import android.view.View;

import com.szqd.quicknote.R;

final class AttachOptionClickListener implements View.OnClickListener {
    final NoteAttachDialog dialog;

    AttachOptionClickListener(NoteAttachDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the click is ignored entirely and the dialog stays open.
        if (this.dialog.listener != null) {
            switch (view.getId()) {
                case R.id.home_slide_up_select_pic:
                    this.dialog.listener.onOptionSelected(0);
                    break;
                case R.id.home_slide_take_photo:
                    this.dialog.listener.onOptionSelected(1);
                    break;
                case R.id.home_slide_record:
                    this.dialog.listener.onOptionSelected(2);
                    break;
                case R.id.home_slide_record_txt:
                    this.dialog.listener.onOptionSelected(3);
                    break;
                case R.id.home_slide_shouxie:
                    this.dialog.listener.onOptionSelected(4);
                    break;
                case R.id.home_slide_tuya:
                    this.dialog.listener.onOptionSelected(5);
                    break;
            }
            this.dialog.dismiss();
        }
    }
}
