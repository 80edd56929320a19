/*
 * Applies a new remark entered for a buddy. It updates the item, queues a type 22 Sync with the
 * account's aid and token, and writes the nickname to the local store. It then updates the cached
 * buddy name map and saves it whole. Finally the row title is redrawn and the list is told to
 * reset.
 */
package unnamed;

import android.content.Context;

import org.eclipse.szqd.shanji.core.Sync;

final class RemarkInputCallback implements InputCallback {

    final BuddyRequestClickListener parent;
    final Context context;

    RemarkInputCallback(BuddyRequestClickListener parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public final void onInputConfirmed(String nickname) {
        parent.holder.item.setNickname(nickname);
        Sync sync = new Sync();
        sync.setType(22);
        sync.setPlatform(1);
        sync.setTargetId(parent.holder.item.fid);
        sync.setExtend(nickname);
        sync.setAid(AppComponents.getInstanceOrApp().account.getAid());
        sync.setToken(AppComponents.getInstanceOrApp().account.getToken());
        new SyncDao(context).insert(sync);
        AppComponents.getInstanceOrApp().getLocalStore().updateNickname(parent.holder.item.fid, nickname);
        parent.holder.item.getDisplayName();
        BuddyCache nameCache = AppComponents.getInstanceOrApp().getSyncDispatcher();
        Long fid = parent.holder.item.fid;
        // The display name is read after setNickname, so the cache gets a name built from the new
        // remark.
        String displayName = parent.holder.item.getDisplayName();
        // Make sure the cached names are loaded before updating them
        if (nameCache.buddyMap == null) {
            nameCache.dispatch();
        }
        // Any existing entry for this fid is replaced, so each buddy keeps one cached name.
        nameCache.buddyMap.put(fid, displayName);
        // The whole map is saved under the current account's aid, not just this entry.
        AppComponents.getInstanceOrApp().getLocalStore()
            .saveBuddyNames(nameCache.buddyMap, AppComponents.getInstanceOrApp().account.getAid());
        parent.holder.titleText.setText(parent.holder.item.toString());

        if (parent.holder.callback != null) {
            parent.holder.callback.onReset();
        }
    }
}
