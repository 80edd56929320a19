package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.eclipse.szqd.shanji.core.Contact;

/**
 * Views of one contact_list_item row and the contact bound to it.
 */
final class ContactRowHolder {
    final ContactSelectListener listener;
    View clickArea;
    Contact contact;
    RelativeLayout footerLayout;
    RelativeLayout headerLayout;
    TextView nameText;
    /** The adapter's mode, handed to the listener with the contact. */
    int position;
    TextView subtitleText;
    ImageView typeIcon;

    ContactRowHolder(ContactSelectListener listener) {
        this.listener = listener;
    }
}
