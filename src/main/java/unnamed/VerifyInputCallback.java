/*
 * Sends the verification text for a request whose type is 2. It queues a type 19 Sync for the
 * item, stores the item as type 3 and reports it to the holder's callback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.eclipse.szqd.shanji.core.Sync;

final class VerifyInputCallback implements InputCallback {

    final BuddyRequestClickListener parent;
    final Context context;

    VerifyInputCallback(BuddyRequestClickListener parent, Context context) {
        this.parent = parent;
        this.context = context;
    }
    
    @Override
    public final void onInputConfirmed(String name) {
        Sync sync = new Sync();
        sync.setType(19);
        sync.setPlatform(1);
        sync.setExtend(name);
        sync.setTargetId(parent.holder.item.fid);
        sync.setAid(AppComponents.getInstanceOrApp().account.getAid());
        new SyncDao(context).insert(sync);

        parent.holder.item.type = 3L;

        try {
            AppComponents.getInstanceOrApp().getLocalStore().updateBuddy(parent.holder.item);
        } catch (Exception e) {
            Log.e(getClass().getName(), e.toString());
        }

        // The callback sees type 4, and ItemStateCallback copies that 4 into selectedBuddy; the
        // item itself ends at 3.
        parent.holder.item.type = 4L;
        if (parent.holder.callback != null) {
            parent.holder.callback.onItemUpdate(parent.holder.item);
        }
        parent.holder.item.type = 3L;
    }
}
