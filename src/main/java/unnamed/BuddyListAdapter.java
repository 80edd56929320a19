package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SectionIndexer;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Shows buddies and requests with letter section headers, and supports fast scrolling by section
 * and by index letter.
 */
public final class BuddyListAdapter extends BaseListAdapter implements SectionIndexer, PinnedSectionAdapter {
    public List<BuddyEntry> displayItems;
    /**
     * letterPositions maps slot 0 ('#'/'@') and 1..26 ('A'..'Z') to a section index, or -1 when
     * absent.
     */
    int letterPositions[];
    /**
     * Counts kind-2 rows of type 0. BuddyListLoadTask reads it for the red-dot flag.
     */
    int pendingCount;
    private BuddyItemSelectListener callback;
    List<BuddyEntry> allItems;
    List<BuddyItemHolder> holders;
    private HolderSelectListener holderListener;
    int mode;
    private int sectionCount;
    private int sectionPositions[];
    private List<BuddyEntry> sectionTitles;

    @Override
    protected final void bindView(int i, Object obj, Object obj1) {
        ((BuddyItemHolder)obj).bind((BuddyEntry)obj1);

    }

    @Override
    protected final void initHolder(View view, Object obj) {
        BuddyItemHolder buddyitemholder = (BuddyItemHolder)obj;
        buddyitemholder.bindViews(view);
        // Replaces the holder's callback so row updates and resets come back to this adapter.
        buddyitemholder.callback = new HolderCallbackImpl(this);
    }

    @Override
    protected final Object createHolder() {
        BuddyItemHolder buddyitemholder = new BuddyItemHolder(callback, holderListener, mode);
        // Every holder is kept so ItemSelectionCoordinator can close the swipe on all the others.
        holders.add(buddyitemholder);
        return buddyitemholder;
    }

    public BuddyListAdapter(Context context, List<BuddyEntry> list, BuddyItemSelectListener buddyitemselectlistener, int i) {
        super(context, R.layout.buddy_list_item);
        holderListener = new ItemSelectionCoordinator(this);
        // allItems is the caller's list itself, and updateItem later modifies it in place.
        allItems = list;
        displayItems = prepareItems(list);
        callback = buddyitemselectlistener;
        mode = i;
        // buildSections must run before addAll, because it replaces displayItems with a list that
        // includes the header rows.
        buildSections();
        holders = new ArrayList<BuddyItemHolder>();
        super.addAll(displayItems);
    }

    @Override
    public final boolean isItemPinned(int i) {
        return i == 1;
    }

    @Override
    public final Object[] getSections() {
        return sectionTitles.toArray();
    }

    @Override
    public final int getPositionForSection(int i) {
        // Clamps into 0..sectionCount-1. With no sections it returns sectionPositions[0], which is
        // 0.
        if(i >= sectionCount)
            i = sectionCount - 1;
        if(i < 0)
            i = 0;
        return sectionPositions[i];
    }

    @Override
    public final int getSectionForPosition(int i) {
        for(int j = 0; j < sectionCount - 1; j++)
            if(i >= sectionPositions[j] && i < sectionPositions[j + 1])
                return j;

        // Positions at or after the last section start belong to the last section.
        return sectionCount - 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int i) {
        // Kind 2 shares view type 0 with kind 0, so only types 0 and 1 exist, matching
        // getViewTypeCount.
        i = displayItems.get(i).kind;
        if(i == 2) {
            i = 0;
        }
        return i;
    }

    /**
     * Sets kind and a sort label on each entry in place, then insertion-sorts them.
     */
    public static ArrayList<BuddyEntry> prepareItems(List<BuddyEntry> list) {
        LinkedList<BuddyEntry> linkedlist = new LinkedList<BuddyEntry>();
        for(BuddyEntry buddyentry : list) {
            // Type 1 becomes an ordinary row (kind 0). Every other type becomes a request row
            // (kind 2).
            if(buddyentry.type.longValue() == 1L) {
                buddyentry.kind = 0;
            } else {
                buddyentry.kind = 2;
            }
            // fall back to mobile, then email, for the sort key
            if(AppUtils.isEmpty(buddyentry.label)) {
                if(!AppUtils.isEmpty(buddyentry.nickname))
                    buddyentry.label = PinyinHelper.toSortKey(buddyentry.nickname);
                else
                if(!AppUtils.isEmpty(buddyentry.mobile))
                    buddyentry.label = PinyinHelper.toSortKey(buddyentry.mobile);
                else
                if(!AppUtils.isEmpty(buddyentry.email))
                    buddyentry.label = PinyinHelper.toSortKey(buddyentry.email);
                else
                    buddyentry.label = "@";
            }
            insertSorted(linkedlist, buddyentry);
        }

        return toArrayList(linkedlist);
    }

    public final void updateItem(BuddyEntry buddyentry) {
        Iterator iterator = allItems.iterator();
        boolean flag = false;
        for(int i = 0; iterator.hasNext(); i++) {
            BuddyEntry buddyentry1 = (BuddyEntry)iterator.next();
            // Only a non-empty mobile or email counts as a match. The first match is replaced;
            // with no match the entry is appended.
            if((!TextUtils.isEmpty(buddyentry.mobile) && TextUtils.equals(buddyentry1.mobile, buddyentry.mobile)) || (!TextUtils.isEmpty(buddyentry.email) && TextUtils.equals(buddyentry1.email, buddyentry.email))) {
                allItems.set(i, buddyentry);
                flag = true;
                break;
            }
        }

        if(!flag) {
            allItems.add(buddyentry);
        }
        // The whole display list and its sections are rebuilt from allItems.
        displayItems = prepareItems(allItems);
        buildSections();
        super.clear();
        super.addAll(displayItems);

    }

    private static ArrayList<BuddyEntry> toArrayList(LinkedList<BuddyEntry> linkedlist) {
        ArrayList<BuddyEntry> arraylist = new ArrayList<BuddyEntry>();
        BuddyEntry buddyentry;
        for(Iterator<BuddyEntry> iterator = linkedlist.iterator(); iterator.hasNext(); arraylist.add(buddyentry))
            buddyentry = iterator.next();

        return arraylist;
    }

    // Requests go before accepted buddies; accepted buddies are ordered by label.
    private static void insertSorted(List<BuddyEntry> list, BuddyEntry buddyentry) {
        try {
            boolean flag = false;
            ListIterator<BuddyEntry> listiterator = list.listIterator();
            BuddyEntry buddyentry1;
            do {
                if (!listiterator.hasNext())
                    break;
                buddyentry1 = listiterator.next();
                // A request row goes before the first non-request row, after any earlier requests.
                if (buddyentry.kind == 2) {
                    if (buddyentry1.kind == 2)
                        continue;
                } else if (buddyentry1.kind == 2 || buddyentry.label.toUpperCase().compareTo(buddyentry1.label.toUpperCase()) >= 0) {
                    continue;
                }
                // set plus add places the new entry before the current one.
                listiterator.set(buddyentry);
                listiterator.add(buddyentry1);
                flag = true;
                break;
            } while (true);
            if (!flag)
                list.add(buddyentry);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Inserts section header entries and records where each section starts.
    final void buildSections() {
        // 27 slots: index 0 for '#'/'@' and 1..26 for 'A'..'Z'.
        sectionPositions = new int[27];
        letterPositions = new int[27];
        for(int i = 0; i < letterPositions.length; i++) {
            letterPositions[i] = -1;
        }

        List<BuddyEntry> list = new ArrayList<BuddyEntry>();

        // cur_letter starts at 63 ('?'), so the first letter row, even '@' (64), opens a section.
        int section_position = 0, offset = 0, cur_letter = 63;
        sectionTitles = new ArrayList<BuddyEntry>();
        if(displayItems != null) {
            pendingCount = 0;
            for(BuddyEntry buddyentry : displayItems) {
                if (buddyentry.kind == 2) {
                    // All request rows share one '?' header at position 0, which is why
                    // sectionPositions[0] keeps its default of 0.
                    if (list.isEmpty()) {
                        ++offset;
                        BuddyEntry buddyentry_title_header = new BuddyEntry('?');
                        list.add(buddyentry_title_header);
                        sectionTitles.add(buddyentry_title_header);
                        ++section_position;
                    }
                    if (buddyentry.type.longValue() == 0L) {
                        pendingCount++;
                    }
                    list.add(buddyentry);
                } else {
                    char ch;
                    String sortKey = buddyentry.label;
                    try {
                        ch = sortKey.toCharArray()[0];
                    } catch (Exception e) {
                        ch = 64;
                        Log.e("sun", String.format("insertTitle meet sortKey == null contact.name = %s", buddyentry.toString()));
                    }
                    // Characters other than ASCII letters fall into the '@' slot, and lowercase is
                    // folded to uppercase.
                    if (ch > 90 || ch < 65) {
                        if (ch > 122 || ch < 97) {
                            ch = 64;
                        }
                    }
                    if (ch >= 97 && ch <= 122) {
                        ch -= 97;
                        ch = (char) (ch + 65);
                    }
                    // Rows arrive sorted, so each letter opens one section. A smaller character,
                    // such as '@' after letters, stays in the current section. For example, "Amy"
                    // and "Bob" give A at 0, Amy 1, B 2, Bob 3, sectionPositions {0, 2}.
                    if (ch > cur_letter ) {
                        letterPositions[(int)ch - 64] = offset;
                        BuddyEntry buddyentry_title = new BuddyEntry(ch);
                        list.add(buddyentry_title);
                        sectionPositions[offset] = section_position;
                        sectionTitles.add(buddyentry_title);
                        section_position++;
                        offset++;
                    } else {
                        ch = (char) cur_letter;
                    }
                    cur_letter = ch;
                    list.add(buddyentry);
                }
                ++section_position;
            }
            // With displayItems null nothing is rebuilt, and the previous section data stays in
            // place.
            sectionCount = offset;
            displayItems = null;
            displayItems = list;
        }
    }

    public final void refresh() {
        new LocalBuddyLoadTask(this, context).start();
    }
}
