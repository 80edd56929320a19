/*
 * Click handler that, on each click, asks the held BuddyFragment to put a new ContactPageFragment
 * into the layout_sunkeyboard container.
 */
package unnamed;

import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.buddy.BuddyFragment;
import com.evbevan.quicknote.ui.contact.ContactPageFragment;

public final class AddContactClickListener implements View.OnClickListener {
    final BuddyFragment fragment;

    public AddContactClickListener(BuddyFragment buddy) {
        fragment = buddy;
    }

    @Override
    public final void onClick(View view) {
        fragment.replaceFragment(new ContactPageFragment(), R.id.layout_sunkeyboard);
    }
}
