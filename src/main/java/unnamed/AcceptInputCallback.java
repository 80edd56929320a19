/*
 * Handles text confirmed in the verification dialog for an incoming request whose type is 3. It
 * queues a type 19 Sync that carries the text for the item's fid, then rebinds the holder.
 */
package unnamed;

import android.content.Context;

import org.eclipse.szqd.shanji.core.Sync;

final class AcceptInputCallback implements InputCallback {
    
    final BuddyRequestClickListener parent;
    final Context context;

    AcceptInputCallback(BuddyRequestClickListener parent, Context context) {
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

        // The holder is bound while the type is 4, and then the type goes back to 3. The row shows
        // state 4 while the item keeps 3.
        parent.holder.item.type = 4L;
        parent.holder.bind(parent.holder.item);
        parent.holder.item.type = 3L;
    }
}
