/*
 * Click listener bound to the contact list activity; any click finishes it, returning to the
 * screen below it in the back stack.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.contact.ContactListViewActivty;

/**
 * The title's back button closes the contact screen.
 */
public final class CloseClickListener implements View.OnClickListener {
    final ContactListViewActivty activity;

    public CloseClickListener(ContactListViewActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
