package unnamed;

import org.eclipse.szqd.shanji.core.Contact;

/**
 * Told the contact tapped in a contact list, with the list's mode (0 phone contacts, 1 WeChat).
 */
public interface ContactSelectListener {
    void onContactSelected(int mode, Contact contact);
}
