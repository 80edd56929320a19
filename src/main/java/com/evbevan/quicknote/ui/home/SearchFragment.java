/*
 * Runs the note search screen. onCreateView reads the current account id, takes the note DAO,
 * binds the views and registers with EventBus; onViewCreated then focuses the text field, opens
 * the keyboard, and attaches an adapter and listeners built from this fragment. Helper classes
 * reach its private state through the static accessors, and setKeyword stores the keyword that
 * onEvent searches with. When a note is created, deleted or updated, onEvent reruns the search and
 * hands the result to the adapter, and onDestroy unregisters from EventBus.
 */
package com.evbevan.quicknote.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.szqd.quicknote.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Note;

import unnamed.AppComponents;
import unnamed.ListDividerDecoration;
import unnamed.NoteDao;
import unnamed.SearchBackClickListener;
import unnamed.SearchClearClickListener;
import unnamed.SearchIdPoster;
import unnamed.SearchTextWatcher;

public class SearchFragment extends Fragment {

    /**
     * Returns the stored value so a caller can assign it and use it in one expression.
     */
    public static String setKeyword(SearchFragment fragment, String keyword) {
        fragment.keyword = keyword;
        return keyword;
    }

    public static List setNotes(SearchFragment fragment, List notes) {
        fragment.notes = notes;
        return notes;
    }

    /**
     * With HIDE_NOT_ALWAYS the toggle does not hide a keyboard that was shown with
     * SHOW_FORCED.
     */
    public static void toggleKeyboard(SearchFragment fragment) {
        ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Closes the keyboard attached to the window of the given view, so any view in that window
     * will do.
     */
    public static void hideKeyboard(SearchFragment fragment, View view) {
        ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * These static getters give code that holds only the fragment read access to its private
     * fields; each returns null until the field is set in onCreateView or onViewCreated.
     */
    public static Long getAccountId(SearchFragment fragment) {
        return fragment.accountId;
    }

    public static NoteDao getNoteDao(SearchFragment fragment) {
        return fragment.noteDao;
    }

    public static List getNotes(SearchFragment fragment) {
        return fragment.notes;
    }

    public static SearchRecyclerViewAdapter getAdapter(SearchFragment fragment) {
        return fragment.adapter;
    }
    @Bind(R.id.search_fragment_recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.search_fragment_edittext)
    public EditText editText;
    @Bind(R.id.search_fragment_search)
    ImageView search;
    @Bind(R.id.search_fragment_cancel)
    TextView cancel;
    /**
     * Created in onViewCreated. The adapter keeps its own list, so later changes to the notes
     * field only show after setNotes.
     */
    private SearchRecyclerViewAdapter adapter;
    private NoteDao noteDao;
    /**
     * Built during field initialization with this fragment, but attached to the text field only in
     * onViewCreated.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private List<Note> notes;
    public SearchFragment() {
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    private Long accountId;

    private String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutFlat = LayoutInflater.from(getActivity());
        View rootView = layoutFlat.inflate(R.layout.search_fragment, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("account", Context.MODE_APPEND);
        // Falls back to account 1 when no "aid" value is stored.
        accountId = sp.getLong("aid", 1L);
        AppComponents components = AppComponents.getInstance(getActivity());
        noteDao = components.getNoteDao();
        // Must run after inflation and before onViewCreated, which uses the bound fields.
        ButterKnife.bind(this, rootView);
        // Stays registered until onDestroy, so note-change events reach onEvent for as long as the
        // fragment exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus must land on the text field before showSoftInput, or the keyboard has no target
        // view.
        editText.requestFocus();
        //自动点出软键盘
        EditText v = editText;
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        // SHOW_FORCED opens the keyboard without a user tap.
        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        // Starts with an empty result list, so no rows show until a search fills it.
        notes = new ArrayList<Note>();
        adapter = new SearchRecyclerViewAdapter(getActivity(),accountId);
        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration();
        dividerItemDecoration.dividerStart = Color.parseColor("#E6E6E6");
        dividerItemDecoration.dividerPaint.setColor(Color.parseColor("#E6E6E6"));
        dividerItemDecoration.dividerSize = 1;
        //添加分割线
        recyclerView.addItemDecoration(dividerItemDecoration);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setNotes(notes);
        // Gives the adapter an IdListener that holds this fragment.
        adapter.listener = new SearchIdPoster(this);
        editText.addTextChangedListener(textWatcher);
        cancel.setOnClickListener(new SearchBackClickListener(this));
        search.setOnClickListener(new SearchClearClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for every posted String. Only the three note-change events trigger a new
     * search with the current keyword. An empty result clears the listed rows.
     */
    public void onEvent(String event) {
        // Any other String posted on the bus is ignored here.
        if ("NOTE_CREATE".equals(event) || "NOTE_DELETE".equals(event) || "NOTE_UPDATE".equals(event)) {
            notes = noteDao.searchNotes(keyword,accountId);
            adapter.setNotes(notes);
        }
    }
}
