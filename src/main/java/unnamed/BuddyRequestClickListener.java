/*
 * Handles taps inside a buddy row: refusing a request, accepting one, or editing the remark. Each
 * server-bound action either queues a Sync record through SyncDao and updates the local store, or
 * opens a BuddyAddDialog whose input callback does that work later. After a direct local change,
 * holder.callback.onReset tells the list that its data changed.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Sync;

final class BuddyRequestClickListener implements View.OnClickListener {

    final BuddyItemHolder holder;

    BuddyRequestClickListener(BuddyItemHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onClick(View v) {
        // Taps that arrive before an item is bound are ignored, so every branch below may read
        // holder.item.
        if (holder.item == null) {
            return;
        }
        // The view's context is kept for the dialog callbacks, while the SyncDao calls below get
        // the application context.
        final Context context = v.getContext();
        if (v.getId() == R.id.buddy_request_refuse) {
            Sync sync = new Sync();
            sync.setType(21);
            sync.setPlatform(1);
            sync.setTargetId(holder.item.gid);
            sync.setExtend(holder.item.note);
            sync.setAid(AppComponents.getInstanceOrApp().account.getAid());
            sync.setToken(AppComponents.getInstanceOrApp().account.getToken());
            new SyncDao(v.getContext().getApplicationContext()).insert(sync);
            // The row is removed locally by fid, while the refusal Sync targets the item's gid.
            AppComponents.getInstanceOrApp().getLocalStore().deleteByFid(holder.item.fid);
            if (holder.callback != null) {
                holder.callback.onReset();
            }
        } else if (v.getId() == R.id.buddy_request_accept) {
            // The accept path depends on the item's type. Types 2 and 3 open a verification dialog
            // with different callbacks, 0 accepts at once, and any other type does nothing.
            if (holder.item.type.longValue() == 2) {
                BuddyAddDialog dialog = new BuddyAddDialog(v.getContext(), "好友验证",
                    new VerifyInputCallback(BuddyRequestClickListener.this, context));
                dialog.setMessageText("我是");
                dialog.show();
            } else if (holder.item.type.longValue() == 0) {
                Sync sync = new Sync();
                sync.setType(20);
                sync.setPlatform(1);
                sync.setTargetId(holder.item.gid);
                sync.setExtend(holder.item.note);
                sync.setAid(AppComponents.getInstanceOrApp().account.getAid());
                sync.setToken(AppComponents.getInstanceOrApp().account.getToken());
                new SyncDao(v.getContext().getApplicationContext()).insert(sync);

                AppComponents.getInstanceOrApp().getLocalStore().acceptByFid(holder.item.fid);
                if (holder.callback != null) {
                    holder.callback.onReset();
                }
            } else if (holder.item.type.longValue() == 3) {
                BuddyAddDialog dialog = new BuddyAddDialog(v.getContext(), "好友验证",
                    new AcceptInputCallback(BuddyRequestClickListener.this, context));
                dialog.setMessageText("我是");
                dialog.show();
            }
        } else if (v.getId() == R.id.buddy_list_item_nickname) {
            BuddyAddDialog dialog = new BuddyAddDialog(v.getContext(), "修改备注",
                new RemarkInputCallback(BuddyRequestClickListener.this, context));
            dialog.handler.post(new DialogMaxLengthSetter(dialog));
            dialog.show();
            // The row's foreground view is moved back to x = 0 when the remark dialog opens.
            holder.normalView.setX(0);
        }
    }
}
