package com.evbevan.quicknote.ui.buddy;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevan.quicknote.core.sync.SyncTaskService;
import com.evbevan.quicknote.ui.TitleFragment;
import com.evbevan.quicknote.ui.contact.SlideBar;
import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Sync;

import unnamed.AddContactClickListener;
import unnamed.AppComponents;
import unnamed.BuddyBackClickListener;
import unnamed.BuddyEntry;
import unnamed.BuddyItemSelectListener;
import unnamed.BuddyListAdapter;
import unnamed.BuddySearchAdapter;
import unnamed.CheckAccountTask;
import unnamed.LetterIndexListener;
import unnamed.LocalBuddyLoadRunnable;
import unnamed.SearchFocusListener;
import unnamed.BuddySearchTextWatcher;
import unnamed.SyncDao;

/**
 * The friends screen: the list of buddies and friend requests with its letter index, and a search
 * mode (1, while the search field has focus) that looks an account up by phone or e-mail. Opened
 * with the argument "type" 1 and a "noteid" (the note's server id) it lists accepted buddies only,
 * and a tap on one sends the note to that buddy.
 */
public class BuddyFragment extends TitleFragment implements BuddyItemSelectListener {

	/** Told of a request sent from the contact page, so the list shows it. */
	public BuddyItemSelectListener itemListener;
	private int mode;
	private long noteId;
	private BuddyListAdapter listAdapter;
	private BuddySearchAdapter searchAdapter;
	private ListView listView;
	private ListView searchListView;
	private View listLayout;
	private View searchBar;
	private View searchCancel;
	private EditText searchEdit;
	private SlideBar slideBar;

	public static BuddyListAdapter getListAdapter(BuddyFragment fragment) {
		return fragment.listAdapter;
	}

	public static BuddyListAdapter setListAdapter(BuddyFragment fragment, BuddyListAdapter adapter) {
		fragment.listAdapter = adapter;
		return adapter;
	}

	public static BuddySearchAdapter getSearchAdapter(BuddyFragment fragment) {
		return fragment.searchAdapter;
	}

	public static BuddySearchAdapter setSearchAdapter(BuddyFragment fragment, BuddySearchAdapter adapter) {
		fragment.searchAdapter = adapter;
		return adapter;
	}

	public static ListView getListView(BuddyFragment fragment) {
		return fragment.listView;
	}

	public static ListView getSearchListView(BuddyFragment fragment) {
		return fragment.searchListView;
	}

	public static View getListLayout(BuddyFragment fragment) {
		return fragment.listLayout;
	}

	public static View getSearchBar(BuddyFragment fragment) {
		return fragment.searchBar;
	}

	public static View getSearchCancel(BuddyFragment fragment) {
		return fragment.searchCancel;
	}

	public static int getMode(BuddyFragment fragment) {
		return fragment.mode;
	}

	public static int setMode(BuddyFragment fragment, int mode) {
		fragment.mode = mode;
		return mode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mode = getArguments().getInt("type", 0);
			noteId = getArguments().getLong("noteid", 0L);
		}
		itemListener = new BuddyItemSelectListener() {
			@Override
			public void onItemSelected(BuddyEntry buddy) {
				if (listAdapter != null) {
					listAdapter.updateItem(buddy);
				}
			}
		};
		AppComponents.getInstanceOrApp().buddyFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.buddy_fragment, container, false);
		listLayout = view.findViewById(R.id.buddy_list_layout);
		listView = (ListView) view.findViewById(R.id.buddy_list);
		searchListView = (ListView) view.findViewById(R.id.buddy_search_list);
		searchBar = view.findViewById(R.id.buddy_search_btn);
		searchCancel = view.findViewById(R.id.buddy_search_cancel);
		searchEdit = (EditText) view.findViewById(R.id.buddy_search_edit);
		slideBar = (SlideBar) view.findViewById(R.id.buddy_slide_bar);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getBackButton().setOnClickListener(new BuddyBackClickListener(this));
		slideBar.listener = new LetterIndexListener(this);
		if (mode == 1) {
			// Picking the buddy a note goes to: no search and no adding.
			setTitleText("发送给好友");
			setRightButtonVisibility(View.GONE);
			view.findViewById(R.id.buddy_search_layout).setVisibility(View.GONE);
		} else {
			setTitleText("好友");
			getRightButton().setOnClickListener(new AddContactClickListener(this));
			searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
			searchEdit.addTextChangedListener(new BuddySearchTextWatcher(this));
			searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						search();
						return true;
					}
					return false;
				}
			});
			searchBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					search();
				}
			});
			searchCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelSearch();
				}
			});
		}
		onPostViewCreated();
		view.post(new LocalBuddyLoadRunnable(this));
	}

	/**
	 * Looks the typed phone number or e-mail up on the server.
	 */
	private void search() {
		String account = searchEdit.getText().toString().trim();
		if (account.length() == 0) {
			return;
		}
		new CheckAccountTask(this, getActivity(), account).start();
	}

	/**
	 * Leaves search mode: the field loses focus, and SearchFocusListener goes back to the list.
	 */
	private void cancelSearch() {
		searchEdit.setText("");
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		listView.requestFocus();
		searchEdit.clearFocus();
	}

	/**
	 * A tap on a buddy row. While picking the buddy a note goes to, the note is queued for
	 * upload to that buddy (sync type 23: target the note's server id, cid the buddy's id).
	 */
	@Override
	public void onItemSelected(BuddyEntry buddy) {
		if (mode != 1 || noteId == 0L || buddy.type == null || buddy.type.longValue() != 1L) {
			return;
		}
		Sync sync = new Sync();
		sync.setType(23);
		sync.setPlatform(1);
		sync.setTargetId(noteId);
		sync.setCid(buddy.fid);
		sync.setAid(AppComponents.getInstanceOrApp().account.getAid());
		sync.setToken(AppComponents.getInstanceOrApp().account.getToken());
		new SyncDao(getActivity()).insert(sync);
		SyncTaskService.start(getActivity().getApplicationContext());
		Toast.makeText(getActivity(), "已发送给" + buddy.toString(), Toast.LENGTH_SHORT).show();
		getActivity().onBackPressed();
	}

	@Override
	public void onDestroy() {
		if (AppComponents.getInstanceOrApp().buddyFragment == this) {
			AppComponents.getInstanceOrApp().buddyFragment = null;
		}
		super.onDestroy();
	}
}
