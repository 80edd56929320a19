/*
 * Turns a holder's notify signal into onHolderSelected on its selectionListener, passing the
 * holder itself; without a listener nothing happens.
 */
package unnamed;

final class ItemNotifyCallback implements NotifyCallback {
    
    final BuddyItemHolder holder;

    ItemNotifyCallback(BuddyItemHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onNotify() {
        if (holder.selectionListener != null) {
            holder.selectionListener.onHolderSelected(holder);
        }
    }
}
