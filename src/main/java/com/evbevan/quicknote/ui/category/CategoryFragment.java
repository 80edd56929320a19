/*
 * Shows the category screen: a header with today's day of month, English weekday name and
 * year-month, above a RecyclerView of category maps read from the category DAO with the
 * wastebasket entry left out. The constructor registers with EventBus and onDestroy unregisters.
 * onCreateView fetches AppComponents and binds views, then onViewCreated fills the header, builds
 * the adapter and its touch helper and wires clicks. An "updateCategory" string event reloads the
 * list into the adapter. onStop writes the adapter's order back through the DAO when items were
 * moved. Header buttons replace other fragments in activity containers and add the change to the
 * back stack.
 */
package com.evbevan.quicknote.ui.category;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.TitleFragment;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.home.SearchFragment;
import com.evbevan.quicknote.ui.home.WastebasketFragment;
import com.evbevan.quicknote.ui.more.SettingFragment;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Category;

import unnamed.AppComponents;
import unnamed.CategoryOptionHandler;
import unnamed.CategorySwipeCallback;
import unnamed.FragmentCallback;

public class CategoryFragment extends Fragment implements View.OnClickListener, FragmentCallback {

    @Bind(R.id.title_left_ib)
    ImageButton setting;

    @Bind(R.id.img_title_more)
    ImageButton more;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.category_search)
    ImageView search;
    @Bind(R.id.category_add)
    ImageView add;
    /**
     * Each map comes from getCategoryListMap and is read by the keys "id", "name", "color", "st",
     * "noteCount" and "seq".
     */
    private List<HashMap> categories;
    public CategoryRecyclerAdapter adapter;

    @Bind(R.id.categroy_wastebox)
    ImageView wastebox;
    @Bind(R.id.day)
    TextView day;
    @Bind(R.id.week)
    TextView week;
    @Bind(R.id.year_mouth)
    TextView year_mouth;
    /**
     * Set in onCreateView; queryCategories needs it, so it must be assigned before onViewCreated
     * runs.
     */
    private AppComponents dataManager;
    private ItemTouchHelper itemTouchHelper;
    private boolean ready;


    /**
     * The pattern gives a four-digit year and a two-digit month, each followed by a Chinese unit
     * character; it fills the year_mouth header text.
     */
    SimpleDateFormat sdfYMDHM = new SimpleDateFormat("yyyy年MM月");


    /**
     * EventBus registration starts at construction and lasts until onDestroy, so onEvent can be
     * delivered for the whole life of the instance.
     */
    public CategoryFragment() {
        EventBus.getDefault().register(this);
    }

    public NoteListFragment noteListFragment;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dataManager = AppComponents.getInstance(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.category_layout, container, false);
        // Runs the generated ViewBinder, which fills the @Bind fields; onViewCreated depends on
        // those fields being non-null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ready = false;
        more.setVisibility(View.GONE);
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String dayName = "";
        // DAY_OF_WEEK returns one of the seven Calendar constants, and each has a case, so dayName
        // is always replaced by an English name.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekDay) {
            case Calendar.MONDAY:
                dayName = "Monday";
                break;
            case Calendar.TUESDAY:
                dayName = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                dayName = "Wednesday";
                break;
            case Calendar.THURSDAY:
                dayName = "Thursday";
                break;
            case Calendar.FRIDAY:
                dayName = "Friday";
                break;
            case Calendar.SATURDAY:
                dayName = "Saturday";
                break;
            case Calendar.SUNDAY:
                dayName = "Sunday";
                break;
        }
        // Not zero-padded: the 5th of a month shows as "5".
        String dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String yearMouth = sdfYMDHM.format(date);
        String[] dayInfo = new String[]{dayOfMonth, dayName, yearMouth};
        day.setText(dayInfo[0]);
        week.setText(dayInfo[1]);
        year_mouth.setText(dayInfo[2]);
        // Must run before setCategories below, because it is what fills the categories field.
        loadCategories();
        final FragmentActivity activity = getActivity();
        adapter = new CategoryRecyclerAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        // The adapter keeps this list reference rather than a copy, so later moves in the adapter
        // reorder this same list.
        adapter.setCategories(categories);
        recyclerView.setHasFixedSize(true);
        getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The swipe callback receives the adapter, and ItemTouchHelper attaches it to the
        // RecyclerView's touch handling.
        CategorySwipeCallback callback = new CategorySwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Only four buttons get this fragment as listener; the hidden "more" button gets none.
        setting.setOnClickListener(this);
        search.setOnClickListener(this);
        add.setOnClickListener(this);

        wastebox.setOnClickListener(this);

        // Set after construction; the adapter's row listeners reach category options through this
        // field.
        adapter.listener = new CategoryOptionHandler(this);
    }

    private List<HashMap> queryCategories() {
        // With no logged-in account, the default account id 1 is used, matching the adapter's
        // default for the "aid" preference.
        long aid = dataManager.account == null ? 1L : dataManager.account.getAid();
        Map<String, Object> map = dataManager.getCategoryDao().getCategoryListMap(aid);
        List<HashMap> list = (List<HashMap>) map.get("list");
        // The wastebasket is not shown in this list
        for (HashMap categroyMap : list) {
            if (categroyMap.get("name").equals("废纸篓")) {
                list.remove(categroyMap);
                break;
            }
        }
        return list;
    }

    /**
     * EventBus calls this for every posted String. Only "updateCategory" is handled: it queries
     * the DAO again and hands the new list to the adapter, which redraws everything.
     */
    public void onEvent(final String action) {
        if (action.equals("updateCategory")) {
            loadCategories();
            adapter.setCategories(categories);
        }
    }

    private void loadCategories() {
        categories = queryCategories();
    }

    /**
     * Runs a fresh query and scans every entry. A matching entry fills a new Category; with
     * several matches the last one wins. A null id or no match returns an empty Category, never
     * null.
     */
    public final Category getCategory(Long id) {
        Category category = new Category();
        List<HashMap> categoryMapList = queryCategories();
        for (int i = 0; i < categoryMapList.size(); i++) {
            HashMap categoryMap = categoryMapList.get(i);
            if (id != null && id.equals(categoryMap.get("id"))) {
                category.setId(id);
                category.setName((String) categoryMap.get("name"));
                category.setColor((String) categoryMap.get("color"));
                // "st" and "seq" must be stored as Integer, or the cast throws ClassCastException.
                category.setStype((Integer) categoryMap.get("st"));
                // Going through a string accepts any numeric type: a Long 7 becomes "7" and then
                // Integer 7. A missing key gives "null", which Integer.valueOf rejects.
                String noteString = String.valueOf(categoryMap.get("noteCount"));
                category.setNoteCount(Integer.valueOf(noteString));
                category.setSeq((Integer) categoryMap.get("seq"));
            }
        }
        return category;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = null;
        TitleFragment fragment = null;
        switch (v.getId()) {
            case R.id.title_left_ib_ll:
            case R.id.title_left_ib:
                SettingFragment settingFragment = new SettingFragment();
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                transaction = supportFragmentManager.beginTransaction();
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state; the settings screen goes into layout_more, not content_frame.
                transaction.replace(R.id.layout_more, settingFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;

            case R.id.category_search:
                SearchFragment searchFragment = SearchFragment.newInstance();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.search_frame, searchFragment).addToBackStack(null).commit();
                break;
            case R.id.category_add:
                FragmentManager supportFragmentManager1 = getActivity().getSupportFragmentManager();
                transaction = supportFragmentManager1.beginTransaction();
                fragment = new EditCategoryFragment();
                final Bundle bundle = new Bundle();
                // The editor gets a blank Category under the key "cotagory" and modify=false.
                bundle.putSerializable("cotagory", new Category());
                bundle.putSerializable("modify", false);
                fragment.setArguments(bundle);
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;
            case R.id.categroy_wastebox:
                fragment = new WastebasketFragment();
                FragmentManager supportFragmentManager2 = getActivity().getSupportFragmentManager();
                transaction = supportFragmentManager2.beginTransaction();
                if (fragment instanceof EditCategoryFragment) {
                    final Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("cotagory",
                            new Category());
                    bundle1.putSerializable("modify", false);
                    fragment.setArguments(bundle1);
                    transaction.setCustomAnimations(R.anim.push_bottom_in,
                            R.anim.push_top_out, R.anim.push_top_in,
                            R.anim.push_bottom_out);
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                } else {
                    // The animation arguments are, in order: enter, exit, pop enter and pop exit.
                    // Because the transaction is on the back stack, Back plays the last two.
                    transaction.setCustomAnimations(R.anim.push_bottom_in,
                            R.anim.push_top_out, R.anim.push_top_in,
                            R.anim.push_bottom_out);
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
                break;


            default:
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Persist the order after items were dragged
        if (adapter.dataChanged) {
            dataManager.getCategoryDao().saveCategoryOrder(adapter.categories);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in the constructor so EventBus no longer holds or calls this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
