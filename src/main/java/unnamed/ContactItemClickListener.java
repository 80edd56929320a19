/*
 * Handles a tap on one of the offered account strings. If an existing buddy already has that
 * mobile number, it shows a toast and refreshes; otherwise it starts ContactCheckAccountTask for
 * that account.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evbevan.quicknote.ui.contact.ContactPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Contact;

public final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactPageFragment fragment;
    final String[] names;
    final Contact contact;

    public ContactItemClickListener(ContactPageFragment fragment, String[] names, Contact contact) {
        this.fragment = fragment;
        this.names = names;
        this.contact = contact;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        final String account = names[pos];
        List<BuddyEntry> exist = new ArrayList<BuddyEntry>();
        // The scan stops at the first buddy whose mobile equals the account, so exist holds at
        // most one entry.
        for (BuddyEntry b : (List<BuddyEntry>) ContactPageFragment.getContacts(fragment)) {
            if (account.equals(b.mobile)) {
                exist.add(b);
                break;
            }
        }
        if (exist.size() > 0) {
            Toast.makeText(fragment.getActivity(), "已经成为好友", Toast.LENGTH_LONG).show();
            fragment.refreshContacts();
            return;
        }
        // The remark passed on is the fixed contact's name, whichever position was tapped.
        new ContactCheckAccountTask(fragment, fragment.getActivity(), account, contact.getName()).execute();
    }
}
