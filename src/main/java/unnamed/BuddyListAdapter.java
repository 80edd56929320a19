/*
 * Builds the buddy list shown on screen: sorted rows with letter headers, plus the A–Z index the
 * list needs. prepareItems gives each entry a kind (type 1 becomes an accepted row, kind 0; any
 * other type becomes a request, kind 2), fills in a missing sort label and inserts the entry in
 * order. buildSections then puts header entries between the rows and records where each section
 * starts. allItems keeps the list without headers; updateItem edits it and repeats both steps
 * before reloading the base adapter.
 */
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

public final class BuddyListAdapter extends BaseListAdapter implements SectionIndexer, PinnedSectionAdapter {
    /**
     * After buildSections this list includes the header entries, and every section position
     * indexes into it.
     */
    public List<BuddyEntry> displayItems;
    /**
     * Indexed by the letter's char minus 64, so '@' is 0 and 'A'..'Z' are 1..26. Each slot holds a
     * section index, or -1 if no entry starts with that letter.
     */
    int letterPositions[];
    int pendingCount;
    private BuddyItemSelectListener callback;
    List<BuddyEntry> allItems;
    /**
     * Every holder createHolder has made, so that ItemSelectionCoordinator can reach all rows.
     */
    List<BuddyItemHolder> holders;
    private HolderSelectListener holderListener;
    int mode;
    private int sectionCount;
    /**
     * The row position in displayItems of each section's header, by section index.
     */
    private int sectionPositions[];
    private List<BuddyEntry> sectionTitles;

    @Override
    protected final void bindView(int position, Object holder, Object item) {
        ((BuddyItemHolder)holder).bind((BuddyEntry)item);

    }

    @Override
    protected final void initHolder(View view, Object holder) {
        BuddyItemHolder buddyItemHolder = (BuddyItemHolder)holder;
        buddyItemHolder.bindViews(view);
        buddyItemHolder.callback = new HolderCallbackImpl(this);
    }

    @Override
    protected final Object createHolder() {
        BuddyItemHolder holder = new BuddyItemHolder(callback, holderListener, mode);
        holders.add(holder);
        return holder;
    }

    public BuddyListAdapter(Context context, List<BuddyEntry> list, BuddyItemSelectListener selectListener, int mode) {
        super(context, R.layout.buddy_list_item);
        holderListener = new ItemSelectionCoordinator(this);
        allItems = list;
        // prepareItems writes kind and label into the same entry objects that allItems holds.
        displayItems = prepareItems(list);
        callback = selectListener;
        this.mode = mode;
        // buildSections replaces displayItems with a list that includes header rows, so it must
        // run before addAll.
        buildSections();
        holders = new ArrayList<BuddyItemHolder>();
        super.addAll(displayItems);
    }

    @Override
    public final boolean isItemPinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public final Object[] getSections() {
        return sectionTitles.toArray();
    }

    @Override
    public final int getPositionForSection(int section) {
        // Out-of-range sections are clamped: with 3 sections, 5 becomes 2 and -1 becomes 0. With
        // no sections the index ends at 0, which reads the array's default value 0.
        if(section >= sectionCount)
            section = sectionCount - 1;
        if(section < 0)
            section = 0;
        return sectionPositions[section];
    }

    @Override
    public final int getSectionForPosition(int position) {
        // A linear scan over section starts: with starts {0, 3, 7}, position 5 returns 1, and any
        // position from 7 up returns 2.
        for(int j = 0; j < sectionCount - 1; j++)
            if(position >= sectionPositions[j] && position < sectionPositions[j + 1])
                return j;

        return sectionCount - 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int i) {
        // Request rows (kind 2) share view type 0 with accepted rows, so there are only the two
        // types that getViewTypeCount reports.
        i = displayItems.get(i).kind;
        if(i == 2) {
            i = 0;
        }
        return i;
    }

    public static ArrayList<BuddyEntry> prepareItems(List<BuddyEntry> list) {
        LinkedList<BuddyEntry> sorted = new LinkedList<BuddyEntry>();
        for(BuddyEntry entry : list) {
            if(entry.type.longValue() == 1L) {
                entry.kind = 0;
            } else {
                entry.kind = 2;
            }
            // fall back to mobile, then email, for the sort key
            if(AppUtils.isEmpty(entry.label)) {
                // A label is filled only when it is missing; the nickname is tried first, and '@'
                // is the last resort.
                if(!AppUtils.isEmpty(entry.nickname))
                    entry.label = PinyinHelper.toSortKey(entry.nickname);
                else
                if(!AppUtils.isEmpty(entry.mobile))
                    entry.label = PinyinHelper.toSortKey(entry.mobile);
                else
                if(!AppUtils.isEmpty(entry.email))
                    entry.label = PinyinHelper.toSortKey(entry.email);
                else
                    entry.label = "@";
            }
            insertSorted(sorted, entry);
        }

        return toArrayList(sorted);
    }

    public final void updateItem(BuddyEntry entry) {
        Iterator iterator = allItems.iterator();
        boolean replaced = false;
        for(int i = 0; iterator.hasNext(); i++) {
            BuddyEntry existing = (BuddyEntry)iterator.next();
            // Only a non-empty mobile or email counts as a match. The first match is replaced;
            // with no match the entry is appended.
            if((!TextUtils.isEmpty(entry.mobile) && TextUtils.equals(existing.mobile, entry.mobile)) || (!TextUtils.isEmpty(entry.email) && TextUtils.equals(existing.email, entry.email))) {
                allItems.set(i, entry);
                replaced = true;
                break;
            }
        }

        if(!replaced) {
            allItems.add(entry);
        }
        // The lists are rebuilt from allItems, so the old header entries are dropped before new
        // ones are made.
        displayItems = prepareItems(allItems);
        buildSections();
        super.clear();
        super.addAll(displayItems);

    }

    private static ArrayList<BuddyEntry> toArrayList(LinkedList<BuddyEntry> entries) {
        ArrayList<BuddyEntry> result = new ArrayList<BuddyEntry>();
        BuddyEntry entry;
        for(Iterator<BuddyEntry> iterator = entries.iterator(); iterator.hasNext(); result.add(entry))
            entry = iterator.next();

        return result;
    }

    // Requests go before accepted buddies; accepted buddies are ordered by label.
    private static void insertSorted(List<BuddyEntry> list, BuddyEntry entry) {
        try {
            boolean inserted = false;
            ListIterator<BuddyEntry> iterator = list.listIterator();
            BuddyEntry current;
            do {
                if (!iterator.hasNext())
                    break;
                current = iterator.next();
                // A request goes before the first non-request, which keeps arrival order among
                // requests. Any other entry skips all requests and goes before the first entry
                // whose label is greater, ignoring case, so equal labels stay in arrival order.
                // Example: [request, B, D] with c gives [request, B, c, D].
                if (entry.kind == 2) {
                    if (current.kind == 2)
                        continue;
                } else if (current.kind == 2 || entry.label.toUpperCase().compareTo(current.label.toUpperCase()) >= 0) {
                    continue;
                }
                // set puts the new entry where current was and add puts current right after it,
                // which together insert the entry before current.
                iterator.set(entry);
                iterator.add(current);
                inserted = true;
                break;
            } while (true);
            if (!inserted)
                list.add(entry);
        } catch (Exception exception) {
            // An exception, such as one from a null label, is printed, and the entry is not added.
            exception.printStackTrace();
        }
    }

    // Inserts section header entries and records where each section starts.
    final void buildSections() {
        sectionPositions = new int[27];
        letterPositions = new int[27];
        for(int i = 0; i < letterPositions.length; i++) {
            letterPositions[i] = -1;
        }

        List<BuddyEntry> list = new ArrayList<BuddyEntry>();

        // cur_letter starts at 63, just below '@' (64), so the first letter row always opens a
        // section. offset counts sections, and section_position counts rows in the new list.
        int section_position = 0, offset = 0, cur_letter = 63;
        sectionTitles = new ArrayList<BuddyEntry>();
        if(displayItems != null) {
            pendingCount = 0;
            for(BuddyEntry entry : displayItems) {
                if (entry.kind == 2) {
                    // The first request adds one '?' header at the front. Its sectionPositions
                    // slot keeps the default 0, which is its row, since requests sort first.
                    if (list.isEmpty()) {
                        ++offset;
                        BuddyEntry header = new BuddyEntry('?');
                        list.add(header);
                        sectionTitles.add(header);
                        ++section_position;
                    }
                    if (entry.type.longValue() == 0L) {
                        pendingCount++;
                    }
                    list.add(entry);
                } else {
                    char ch;
                    String sortKey = entry.label;
                    try {
                        ch = sortKey.toCharArray()[0];
                    } catch (Exception e) {
                        // A null or empty label falls into the '@' section.
                        ch = 64;
                        Log.e("sun", String.format("insertTitle meet sortKey == null contact.name = %s", entry.toString()));
                    }
                    // Characters outside 'A'..'Z' and 'a'..'z' become '@', and lower case is
                    // folded to upper: 'm' (109) becomes 109 - 97 + 65 = 77, which is 'M'.
                    if (ch > 90 || ch < 65) {
                        if (ch > 122 || ch < 97) {
                            ch = 64;
                        }
                    }
                    if (ch >= 97 && ch <= 122) {
                        ch -= 97;
                        ch = (char) (ch + 65);
                    }
                    // A letter not above the current one stays in the current section, so the
                    // section letter never goes down. For example, a label starting with '[' sorts
                    // after 'Z' but maps to '@', so it joins the current section.
                    if (ch > cur_letter ) {
                        letterPositions[(int)ch - 64] = offset;
                        BuddyEntry header = new BuddyEntry(ch);
                        list.add(header);
                        sectionPositions[offset] = section_position;
                        sectionTitles.add(header);
                        section_position++;
                        offset++;
                    } else {
                        ch = (char) cur_letter;
                    }
                    cur_letter = ch;
                    list.add(entry);
                }
                ++section_position;
            }
            sectionCount = offset;
            displayItems = null;
            displayItems = list;
        }
    }

    public final void refresh() {
        new LocalBuddyLoadTask(this, context).start();
    }
}
