/*
 * Turns a contact list sorted by sort key into one list with a header row before each run of
 * contacts sharing a first letter. It answers SectionIndexer and letter-jump queries from arrays
 * built in the constructor. Letters are upper-cased, and a missing sort key counts as '@', which
 * also answers for '#'.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Contact;

public final class ContactListAdapter extends BaseListAdapter implements SectionIndexer, PinnedSectionAdapter {

    private List<Contact> contacts;

    /**
     * Holds, for each section, the index of its header row in the combined list.
     */
    private int[] sectionPositions;

    private List<Contact> sectionContacts;

    private int sectionCount;

    /**
     * Slot 0 is for '@' and slots 1 to 26 for 'A' to 'Z'; -1 marks a letter with no section.
     */
    private int[] letterSectionIndex;

    private int mode;

    private ContactSelectListener listener;

    public ContactListAdapter(Context context, List<Contact> contacts, int type, ContactSelectListener l) {
        super(context, R.layout.contact_list_item);

        this.listener = l;
        this.mode = type;
        this.contacts = contacts;
        this.sectionPositions = new int[27];
        this.letterSectionIndex = new int[27];
        for (int i = 0; i < this.letterSectionIndex.length; i++) {
            this.letterSectionIndex[i] = -1;
        }

        List<Contact> contactList = new ArrayList<Contact>();
        this.sectionContacts = new ArrayList<Contact>();

        if (this.contacts != null) {
            int sectionIndex = 0;
            int contactIndex = 0;
            // 63 is one below '@', so even a leading '@' contact opens a section.
            int currentFirst = 63;

            for (Contact currentContact : this.contacts) {
                String sortKey = currentContact.getSortKey();
                // Falls back to '@' when the sort key is missing
                char firstChar = 64;
                // A null or empty sort key throws here and is caught, leaving '@'.
                try {
                    firstChar = sortKey.toCharArray()[0];
                } catch (Exception e) {
                    Log.e("sun", String.format("insertTitle meet sortKey == null contact.name = %s", currentContact.getName()));
                }
                if (firstChar >= 'a' && firstChar <= 'z') {
                    firstChar = (char)(firstChar - 32);
                }
                // Only a strictly higher first letter opens a section, so the input must already
                // be sorted; a lower char such as a digit or '#' joins the current run. Example:
                // keys amy, bob, ben give header A at 0, amy at 1, header B at 2 and the others at
                // 3 and 4, so sectionPositions starts [0, 2].
                if (firstChar > currentFirst) {
                    // Only first letters from '@' to 'Z' have a slot here.
                    this.letterSectionIndex[firstChar - '@'] = sectionIndex;
                    Contact section = new Contact(firstChar);
                    contactList.add(section);
                    this.sectionPositions[sectionIndex] = contactIndex;
                    this.sectionContacts.add(section);
                    contactIndex++;
                    sectionIndex++;
                    currentFirst = firstChar;
                }

                contactList.add(currentContact);
                contactIndex++;
            }

            this.sectionCount = sectionIndex;
            this.contacts = null;
            this.contacts = contactList;
        }

        super.addAll(this.contacts);
    }

    @Override
    protected final void bindView(int position, Object viewHolder, Object item) {
        ContactRowHolder holder = (ContactRowHolder) viewHolder;
        Contact contact = (Contact) item;
        holder.position = this.mode;
        holder.contact = contact;

        // Type 0 is a contact row: it shows contact_nomal_item and hides section_layout. Type 1
        // does the reverse and shows contact.toString() in letter_index.
        switch (holder.contact.getViewType()) {
            case 0:
                holder.nameText.setText(contact.getName());
                // holder.position holds the adapter's mode, not the row's position; only mode 1
                // sets the type icon.
                switch (holder.position) {
                    case 1: {
                        holder.typeIcon.setImageResource(R.drawable.ic_contact_weixin_type);
                        break;
                    }
                }

                holder.clickArea.setOnClickListener(new ContactClickListener(holder));
                holder.footerLayout.setVisibility(View.GONE);
                holder.headerLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.subtitleText.setText(contact.toString());
                holder.footerLayout.setVisibility(View.VISIBLE);
                holder.headerLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected final Object createHolder() {
        return new ContactRowHolder(listener);
    }

    @Override
    protected final void initHolder(View view, Object viewHolder) {
        ContactRowHolder contactRowHolder = (ContactRowHolder) viewHolder;
        contactRowHolder.subtitleText = (TextView) view.findViewById(R.id.letter_index);
        contactRowHolder.footerLayout = (RelativeLayout) view.findViewById(R.id.section_layout);
        contactRowHolder.headerLayout = (RelativeLayout) view.findViewById(R.id.contact_nomal_item);
        contactRowHolder.nameText = (TextView) view.findViewById(R.id.contact_list_text);
        contactRowHolder.typeIcon = (ImageView) view.findViewById(R.id.contact_list_last_icon);
        contactRowHolder.clickArea = view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the combined list, so header rows and contacts each report their own type.
        return this.contacts.get(position).getViewType();
    }

    @Override
    public boolean isItemPinned(int position) {
        return position == 1;
    }

    @Override
    public Object[] getSections() {
        return this.sectionContacts.toArray();
    }

    /**
     * Returns -1 when the letter opened no section, otherwise the position of its header row.
     */
    public int getPositionForLetter(char letter) {
        if (letter == '#') {
            letter = '@';
        }
        int section = this.letterSectionIndex[letter - '@'];
        if (section < 0) {
            return -1;
        }
        return getPositionForSection(section);
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps the section into 0..sectionCount-1. With no sections, both clamps give 0, and
        // slot 0's default of 0 is returned.
        int returnSection = section;
        if (section >= this.sectionCount) {
            returnSection = this.sectionCount - 1;
        }

        if (returnSection < 0) {
            returnSection = 0;
        }

        return this.sectionPositions[returnSection];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Scans adjacent header positions for the range holding position; with [0, 2], position 1
        // gives 0 and position 4 gives 1. A position outside every range falls to the last
        // section, and with no sections the result is -1.
        int section = this.sectionCount - 1;
        for (int i = 0; i < this.sectionCount - 1; i++) {
            if (position >= this.sectionPositions[i] && position < this.sectionPositions[i + 1]) {
                section = i;
                break;
            }
            section = this.sectionCount - 1;
        }

        return section;
    }
}
