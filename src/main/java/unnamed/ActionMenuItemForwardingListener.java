/*
 * Supplies the three hooks its parent class calls for one action menu item view. Each hook finds
 * the popup through static accessors of the stored view, and yields null or false when an accessor
 * returns null.
 */
package unnamed;

import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.ListPopupWindow;

/**
 * Forwarding listener for the popup of an action menu item.
 */
public final class ActionMenuItemForwardingListener extends PopupForwardingListener {

	final ActionMenuItemView menuItemView;
    public ActionMenuItemForwardingListener(ActionMenuItemView itemView) {
        super(itemView);
        this.menuItemView = itemView;
    }

    @Override
    public ListPopupWindow getPopup() {
        // The accessor is called twice; a null first result means no popup, so null is returned.
        if (ActionMenuItemView.a(this.menuItemView) != null) {
            return ActionMenuItemView.a(this.menuItemView).a();
        }
        return null;
    }

    @Override
    protected boolean invokeItem() {
        // True only when the second accessor exists, its check on the third accessor's value
        // passes, and a popup is found whose window is showing.
        if (ActionMenuItemView.b(this.menuItemView) != null && ActionMenuItemView.b(this.menuItemView).a(ActionMenuItemView.c(this.menuItemView))) {
            ListPopupWindow popup = getPopup();
            return popup != null && popup.b.isShowing();
        }
        
        return false;
    }

	@Override
	protected boolean showPopup() {
        ListPopupWindow popup = getPopup();
        
        // With no popup, nothing is shown and false is returned.
        if (popup != null) {
            popup.a();
            return true;
        }
        
        return false;
	}

}
