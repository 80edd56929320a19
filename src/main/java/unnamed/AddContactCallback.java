/*
 * Finishes adding a contact once the verification text is confirmed. It queues a type 19 Sync for
 * buddyId and stores a new BuddyEntry. It then hands that entry to the buddy page's listener and
 * refreshes the contact page.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.buddy.BuddyFragment;
import com.evbevan.quicknote.ui.contact.ContactPageFragment;

import org.eclipse.szqd.shanji.core.Sync;

public final class AddContactCallback implements InputCallback {
    final ContactPageFragment fragment;
    final long buddyId;
    final String remark;

    AddContactCallback(ContactPageFragment fragment, long buddyId, String remark) {
        this.fragment = fragment;
        this.buddyId = buddyId;
        this.remark = remark;
    }
    
    @Override
    public final void onInputConfirmed(String name) {
        Sync sync = new Sync();
        sync.setType(19);
        sync.setPlatform(1);
        sync.setExtend(name);
        sync.setTargetId(buddyId);
        sync.setAid(AppComponents.getInstanceOrApp().account.getAid());
        new SyncDao(fragment.getActivity()).insert(sync);

        BuddyEntry item = new BuddyEntry();
        item.setNickname(remark);
        item.type = 3L;
        item.fid = buddyId;
        item.aid = AppComponents.getInstanceOrApp().account.getAid();

        // A failed store write is only logged; the listener call and the refresh below still run.
        try {
            AppComponents.getInstanceOrApp().getLocalStore().updateBuddy(item);
        } catch (Exception e) {
            Log.e(getClass().getName(), e.toString());
        }
        BuddyFragment buddyFragment = AppComponents.getInstanceOrApp().buddyFragment;
        // updateBuddy ran while the type was 3. The entry passed to the buddy page carries 4 and,
        // unlike the holder-based callbacks, keeps it afterwards.
        item.type = 4L;
        if (buddyFragment != null && buddyFragment.itemListener != null) {
            buddyFragment.itemListener.onItemSelected(item);
        }
        fragment.refreshContacts();
    }
}
