package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evbevan.quicknote.ui.contact.ContactListViewActivty;

/**
 * Forwards one note, its abstract and its attachment files, to a contact: opens the contact list.
 */
public final class ContactForwardShare {
    final Context context;
    final String[] paths;
    final String text;

    public ContactForwardShare(Context context, String[] paths, String text) {
        this.context = context;
        this.paths = paths;
        this.text = text;
    }

    public final void show() {
        Intent intent = new Intent(context, ContactListViewActivty.class);
        intent.putExtra("content", text);
        intent.putExtra("images", paths);
        context.startActivity(intent);
    }
}
