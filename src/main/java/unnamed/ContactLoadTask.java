/*
 * Loads contacts in the background and fills the contact page with them. Mode 0 reads through
 * loadSystemContacts, and any other mode reads through loadWeChatContacts. On load, a non-empty
 * list replaces the page's contacts and adapter. An empty or null result swaps the list for a
 * five-image guide in mode 1 and shows a toast in other modes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.contact.ContactPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactLoadTask extends BaseAsyncTask {

    final ContactPageFragment fragment;
    /**
     * Mode 0 selects system contacts. Any other value selects the other source in call, but only 1
     * gets the guide fallback; mode 2 with no contacts shows the toast.
     */
    int mode;

    @Override
    public final Object call() {
        return mode == 0 ? ContactDao.loadSystemContacts(context)
            : ContactDao.loadWeChatContacts(context);
    }

    @TargetApi(11)
    @Override
    protected final void onLoaded(Object result) {
        List contacts = (List) result;

        super.onLoaded(contacts);
        // fragment.getView() is null once the page has been left, so there is nothing to update.
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        ListView guideList = (ListView) root.findViewById(R.id.weixin_guide_list);
        // A null result is treated like an empty list and takes the same path.
        if (contacts != null && !contacts.isEmpty()) {
            ContactPageFragment.setContacts(fragment, contacts);
            ContactPageFragment.getContactPanel(fragment).setVisibility(View.VISIBLE);
            ContactPageFragment.getContactList(fragment).setVisibility(View.VISIBLE);
            guideList.setVisibility(View.GONE);
            // A new ContactListAdapter is built on each successful load and set on the list right
            // after it is stored on the fragment.
            ContactPageFragment.setContactAdapter(fragment, new ContactListAdapter(fragment.getActivity(), contacts, mode, fragment));
            ContactPageFragment.getContactList(fragment).setAdapter(ContactPageFragment.getContactAdapter(fragment));
        } else {
            if (mode == 1) {
                ContactPageFragment.getContactPanel(fragment).setVisibility(View.GONE);
                ContactPageFragment.getContactList(fragment).setVisibility(View.GONE);
                guideList.setVisibility(View.VISIBLE);

                // Each guide image becomes its own row: one map per drawable under the key img,
                // bound to img_guide in the row layout. The five drawables give five rows.
                List<Map<String, Integer>> items = new ArrayList<>();
                Integer[] imgRes = {R.drawable.ic_weixin_guide_01,
                    R.drawable.ic_weixin_guide_02, R.drawable.ic_weixin_guide_03,
                    R.drawable.ic_weixin_guide_04, R.drawable.ic_weixin_guide_05
                };
                for (int id : imgRes) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("img", id);
                    items.add(map);
                }
                SimpleAdapter sa = new SimpleAdapter(context,
                    items,
                    R.layout.contact_weixin_guide_item,
                    new String[] {
                        "img"
                    },
                    new int[]{
                        R.id.img_guide
                    });
                guideList.setAdapter(sa);
            } else {
                // In this case the page's views keep their current visibility, and only the toast
                // appears.
                Toast.makeText(fragment.getActivity(), "未读取到联系人信息", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ContactLoadTask(ContactPageFragment fragment, Context context, int mode) {
        super(context);
        this.fragment = fragment;
        this.mode = mode;
        // init runs after fragment and mode are set.
        init();
    }
}
