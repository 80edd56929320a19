/*
 * Lists categories in a ListView inside a HomeActivity. loadCategories reads the current account
 * id and fetches every category for id 1, or only that account's otherwise. It sets each note
 * count, from trashed notes for the wastebasket and from the category's notes for all others. It
 * then orders the list: non-negative stype first, other negative-stype entries next, the
 * wastebasket last. onViewCreated builds the first adapter. setUserVisibleHint rebuilds it
 * whenever the page becomes visible after its view exists. Static accessors give other classes the
 * private list and activity.
 */
package com.evbevan.quicknote.ui.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseFragment;
import com.evbevan.quicknote.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.szqd.shanji.core.Category;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.CategoryItemClickListener;
import unnamed.CategoryListAdapter;
import unnamed.LogUtil2;

public class CategoryFragmentSj extends BaseFragment {
    private View            listView;
    private ListView        categoryListView;
    private CategoryListAdapter    categoryAdapter;
    private ArrayList<Category> categoryList;
    private Long      userId;
    private ImageView addButton;
    private HomeActivity    homeActivity;

    /**
     * Static access to private state, for helper classes that hold only a reference to this
     * fragment.
     */
    public static ArrayList getCategoryList(CategoryFragmentSj fragment) {
        return fragment.categoryList;
    }

    public static HomeActivity getHomeActivity(CategoryFragmentSj fragment) {
        return fragment.homeActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a HomeActivity; any other host throws
        // ClassCastException on attach.
        this.homeActivity = ((HomeActivity) activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.category_list_fragment_sj, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.listView = view;
        this.categoryListView = ((ListView) this.listView.findViewById(R.id.category_list_sj));
        loadCategories();
        this.categoryAdapter = new CategoryListAdapter(this.listView.getContext(), this.categoryList);
        this.categoryListView.setAdapter(this.categoryAdapter);
        // The last position is always the wastebasket slot, because loadCategories always appends
        // it. So size() - 1 is at least 0 and the background takes that row's color.
        this.listView.setBackgroundColor(this.categoryAdapter.getColorForPosition(this.categoryList.size() - 1));
        this.addButton = ((ImageView) this.listView.findViewById(R.id.category_add));
        // The item click listener is given this fragment and can reach the list and activity
        // through the static accessors.
        this.categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This needs the view to exist. A visible hint that arrives before onViewCreated is
        // skipped here, since onViewCreated loads the list itself.
        if (isVisibleToUser && this.listView != null) {
            loadCategories();
            this.categoryAdapter = new CategoryListAdapter(this.listView.getContext(), this.categoryList);
            this.categoryListView.setAdapter(this.categoryAdapter);
        }
        // Logs every call, whether or not the list was reloaded.
        LogUtil2.logError("devtag", "isVisibleToUser    " + isVisibleToUser);
    }

    /**
     * Only delegates to the superclass; no request codes are handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadCategories() {
        this.userId = AccountUtils.getAid(getActivity());
        AppComponents localDataManager = AppComponents.getInstance(getActivity());
        this.categoryList = new ArrayList();
        ArrayList categories;
        // Account id 1 reads every category in the DAO, and any other id only that account's
        // categories.
        if (this.userId.longValue() == 1L) {
            categories = (ArrayList) localDataManager.getCategoryDao().findAll();
        } else {
            categories = (ArrayList) localDataManager.getCategoryDao().findByAccount(this.userId);
        }
        ArrayList categoryTempList = new ArrayList();
        Category wastebasket = null;
        Iterator iterator = categories.iterator();
        // Ordinary categories first, then special ones, the wastebasket last
        while (iterator.hasNext()) {
            Category uiCategory = (Category) iterator.next();
            // The wastebasket is recognised by stype -1 together with its name. Its count is the
            // number of trashed notes for the user, while every other category counts its own
            // notes.
            if ((uiCategory.getStype() == -1) && (uiCategory.getName().equals("废纸篓"))) {
                uiCategory.setNoteCount(localDataManager.getTokenDao().getTrashedNotes(this.userId).size());
            } else {
                uiCategory.setNoteCount(localDataManager.getNoteDao().getNotesByCategory(uiCategory.getId()).size());
            }
            // The first loop keeps DAO order for stype 0 and above. The second loop appends
            // negative-stype entries other than the wastebasket, also in DAO order.
            if (uiCategory.getStype() >= 0) {
                this.categoryList.add(uiCategory);
            } else if (uiCategory.getName().equals("废纸篓")) {
                wastebasket = uiCategory;
            } else {
                categoryTempList.add(uiCategory);
            }
        }
        Iterator categoriesItr = categoryTempList.iterator();
        while (categoriesItr.hasNext()) {
            Category tempCategory = (Category) categoriesItr.next();
            this.categoryList.add(tempCategory);
        }
        // Appended unconditionally, so the last element is null when no category matched the
        // wastebasket test.
        this.categoryList.add(wastebasket);
        categoryTempList.clear();
    }
}
