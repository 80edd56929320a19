/*
 * Any click on the view this listener is attached to refreshes the fragment's contacts.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.contact.ContactPageFragment;

public final class ContactPageClickListener implements View.OnClickListener {
    final ContactPageFragment fragment;

    public ContactPageClickListener(ContactPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refreshContacts();
    }
}
