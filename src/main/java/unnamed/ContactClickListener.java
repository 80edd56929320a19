package unnamed;

import android.view.View;

/**
 * A tap on a contact row hands the row's contact, with the list's mode, to the page.
 */
final class ContactClickListener implements View.OnClickListener {
    final ContactRowHolder holder;

    ContactClickListener(ContactRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onContactSelected(holder.position, holder.contact);
        }
    }
}
