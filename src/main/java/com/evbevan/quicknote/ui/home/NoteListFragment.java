/*
 * Shows the notes of one category in a list and keeps the list in step with note changes without
 * always reloading it. Changes arrive as numeric codes, either from broadcasts through the inner
 * receiver or from the global listener hub, and handleAction applies them. Code 0 requeries the
 * database and rebuilds the adapter. Other codes find the note in the adapter's list and remove it
 * or reinsert it where the saved sort type places it. Swipe actions go through handleNoteChange,
 * which records the action and shows a timed undo popup for deletions, and undoLastAction reverses
 * the recorded action.
 */
package com.evbevan.quicknote.ui.home;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.SjApplication;
import com.evbevan.quicknote.ui.BaseFragment;
import com.evbevan.quicknote.ui.SlideableBottomMenu3;
import com.evbevan.quicknote.ui.calendar.CalendarFragment;
import com.evbevan.quicknote.ui.camera.CameraNoteActivity;
import com.evbevan.quicknote.ui.more.SettingFragment;
import com.evbevan.quicknote.util.EffectType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.WasteNote;

import unnamed.SlideUpDialog;
import unnamed.PraiseDialog;
import unnamed.AttachImporter;
import unnamed.GlobalState;
import unnamed.SoundEffectPlayer;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.SyncFactory;
import unnamed.DrawableLoader;
import unnamed.NoteDao;
import unnamed.WasteNoteDao;
import unnamed.ConfirmDialog;
import unnamed.CategoryNoteListAdapter;
import unnamed.NoteListBackListener;
import unnamed.NoteListRefreshTask;
import unnamed.DialogDismissTask;
import unnamed.DialogDismissClickListener;
import unnamed.NoteOrderListener;
import unnamed.NoteSortListener;
import unnamed.NoteActionListener;
import unnamed.NoOpTouchListenerTwo;
import unnamed.HomeMenuClickListener;
import unnamed.DeleteConfirmListener;
import unnamed.ExpandMenuListener;
import unnamed.NoteChangeListener;
import unnamed.CategoryNoteLoadTask;
import unnamed.OnPageChangeListener;

public class NoteListFragment extends BaseFragment implements View.OnClickListener {

	private NoteListView listView;

	private ViewGroup bottomMenuBg;
	private ViewGroup bottomMenuAddonContainer;

	public View bottomShadow;
	public View headerShadow;

	private CategoryNoteListAdapter adapter;
	private OnPageChangeListener itemListener;
	private SlideableBottomMenu3 bottomMenu;

	/**
	 * Set by loadCategory. Most methods call category.getId() without a null check, so
	 * loadCategory must have run first; onCreateView ensures this.
	 */
	public Category category;

	/**
	 * Read from the "aid" preference in onCreateView with a default of 1; loadCategory treats an
	 * id of 1 or less as non-editable.
	 */
	private long accountId;

	// last undoable action: 0 none, 1 completed, 2 uncompleted, 3 deleted
	public int undoAction = 0;
	/**
	 * The note targeted by the last swipe action; undoLastAction uses it to reverse a completion
	 * or uncompletion.
	 */
	public Long lastNoteId;

	public Handler delayHandler = new Handler();

	/**
	 * Set on every onCreateView and never cleared here, so getInstance returns the fragment whose
	 * view was created most recently.
	 */
	private static NoteListFragment currentInstance;
	private CheckBox addonCheckBox;
	private HomeActivity homeActivity;

	private AppComponents dbHelper;

	private View rootView;
	/**
	 * Created in onAttach and added to the global listener hub; both the broadcast receiver and
	 * this class send their change codes through it.
	 */
	NoteChangeListener noteEventListener;

	/**
	 * Created in onCreateView; it schedules and cancels undoDismissTask for the undo popup.
	 */
	private Handler listHandler;

	/**
	 * Non-null from the moment handleNoteChange shows the popup until it is dismissed or cleared.
	 */
	private PopupWindow undoPopup;

	private Runnable undoDismissTask = new DialogDismissTask(this);
	private FrameLayout homeBg;
	/**
	 * Set in loadCategory; it is false when the category's stype is -1 or when accountId is 1 or
	 * less.
	 */
	boolean editable;
	/**
	 * This and the next three fields are filled by the generated view binder when ButterKnife.bind
	 * runs in onCreateView.
	 */
	@Bind(R.id.img_title_more)
	ImageButton more;
	@Bind(R.id.title_left_ib)
	ImageButton setting;
	@Bind(R.id.tv_category_name)
	TextView tv_category_name;
	@Bind(R.id.left_ll)
	LinearLayout left_ll;

	/**
	 * Static accessors give the helper listener and task classes, which receive the fragment as an
	 * argument, access to its private state.
	 */
	public static CategoryNoteListAdapter getAdapter(NoteListFragment fragment) {
		return fragment.adapter;
	}

	public static CategoryNoteListAdapter setAdapter(NoteListFragment fragment, CategoryNoteListAdapter adapter) {
		return fragment.adapter = adapter;
	}

	public static void openNote(NoteListFragment fragment, int position) {
		MobclickAgent.onEvent(fragment.getActivity(), "(List)Unfold frequency");
		// Completed notes are ignored. An open note opens the editor only when it has version 1,
		// and a note whose abstract equals the fixed marker string shows a PraiseDialog instead.
		Note note = fragment.adapter.getNote(position);
		if (note.getIsCompleted() != 1) {
			SoundEffectPlayer.getInstance().play(EffectType.InsertCommit);
			if (note.getVersion() != 1) {
				Toast.makeText(fragment.getActivity(), "当前版本不支持本记事的格式,不能编辑!", Toast.LENGTH_SHORT).show();
				return;
			}

			if ("好东西需要你点赞！".equals(note.getAbstracts())) {
				(new PraiseDialog(fragment.homeActivity)).show();
				return;
			}

			fragment.homeActivity.openNote(note.getId());
		}

	}

	// codes: 0 reload, 1 created, 2 updated, 3 deleted, 4 topped, 5 top cancelled, 6 completed, 7 uncompleted
	public static boolean handleAction(NoteListFragment fragment, int what, Long noteId) {
		// Returns true when the code was dispatched. Code 0 returns false even though it reloads
		// the list, and unknown codes also return false.
		boolean handled = true;
		switch (what) {
		case 0:
			// Code 0 rebuilds from the database: it reads the saved sort type (default 0), queries
			// the category's notes in that order and replaces the adapter, using an empty list
			// when the query returns null.
			SharedPreferences prefs = fragment.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
			int type = prefs.getInt("sort_type", 0);
			ArrayList notes = fragment.dbHelper.getNoteDao().queryNotesInOrder(fragment.category.getId(), type);
			if (notes != null) {
				fragment.adapter = new CategoryNoteListAdapter(fragment.homeActivity, notes, fragment);
				int[] counts = new int[] { 0, 0, 0 };
				Iterator it = notes.iterator();

				while (it.hasNext()) {
					Note note = (Note) it.next();
					if (note.getCategorySort() > 0) {
						++counts[1];
					}
				}
			} else {
				fragment.adapter = new CategoryNoteListAdapter(fragment.homeActivity, new ArrayList(), fragment);
			}

			// The new adapter has to be set on the list view; refreshBackground then picks the
			// empty or the filled background based on its count.
			fragment.listView.setAdapter(fragment.adapter);
			fragment.refreshBackground();
			return false;
		case 1:
			// Create and delete also post string events on the event bus, and this fragment's own
			// onEvent handles those by reloading the category.
			fragment.onNoteCreated(noteId);
			EventBus.getDefault().post("NOTE_CREATE");
			break;
		case 2:
			fragment.onNoteUpdated(noteId);
			break;
		case 3:
			fragment.onNoteDeleted(noteId);
			EventBus.getDefault().post("NOTE_DELETE");
			break;
		case 4:
			fragment.onNoteTopped(noteId);
			break;
		case 5:
			fragment.onTopCancelled(noteId);
			break;
		case 6:
			fragment.onNoteCompleted(noteId);
			break;
		case 7:
			fragment.onNoteUncompleted(noteId);
			break;
		case 8:
			fragment.adapter.loadTextSize();
			break;
		default:
			handled = false;
		}

		return handled;
	}

	public static AppComponents getDbHelper(NoteListFragment fragment) {
		return fragment.dbHelper;
	}

	public static NoteListView getListView(NoteListFragment fragment) {
		return fragment.listView;
	}

	public static Category getCategory(NoteListFragment fragment) {
		return fragment.category;
	}

	public static HomeActivity getHomeActivity(NoteListFragment fragment) {
		return fragment.homeActivity;
	}

	public static CheckBox getAddonCheckBox(NoteListFragment fragment) {
		return fragment.addonCheckBox;
	}

	public static void undoLastAction(NoteListFragment fragment) {
		// Undoing a completion (1) marks the note not completed again, and undoing an uncompletion
		// (2) marks it completed. Both go through syncNote with events enabled.
		if (fragment.undoAction == 0) {
			Toast.makeText(fragment.getActivity(), "无可撤销的操作", Toast.LENGTH_SHORT).show();
		} else {
			switch (fragment.undoAction) {
			case 1:
				fragment.syncNote(fragment.lastNoteId, false, true);
				break;
			case 2:
				fragment.syncNote(fragment.lastNoteId, true, true);
				break;
			case 3:
				// Undoing a delete restores the most recent waste-bin entry, not lastNoteId. It
				// then notifies hub listeners with code 11 and triggers a full reload. If the
				// waste bin is empty, the method returns without clearing undoAction.
				HashMap map = new HashMap();
				map.put("type", "revoke");
				MobclickAgent.onEvent(fragment.getActivity(), "(List)Gesture situation", map);
				WasteNoteDao wasteNoteDao = fragment.dbHelper.getTokenDao();
				WasteNote wasteNote = wasteNoteDao.findLatest();
				if (wasteNote != null) {
					Note note = fragment.dbHelper.getNoteDao().findByIdWithRelations(wasteNote.getNid());
					fragment.dbHelper.getNoteDao().restoreNote(fragment.accountId, note.getId());
					CategoryNoteListAdapter.restoreHighlight();
					GlobalState.getInstance().getListenerHub().notifyListeners(11, note.getId());
					fragment.noteEventListener.onEvent(0, note.getId());
					break;
				}

				return;
			default:

			}

			// Reached only for codes 1 and 2 and for a successful restore, so the same action
			// cannot be undone twice.
			fragment.undoAction = 0;
		}

	}

	public static void showClearConfirm(NoteListFragment fragment) {
		ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
		dialog.cancelLabel = "取消";
		dialog.okLabel = "确定";
		dialog.message = "清除已完成的记事？";
		// DeleteConfirmListener performs the clearing when the user confirms; this method only
		// configures the dialog and shows it.
		dialog.listener = new DeleteConfirmListener(fragment);
		dialog.show();
	}

	public static void createShortcut(NoteListFragment fragment) {
		Account account = AccountUtils.getAccount(fragment.getActivity());
		if (account == null) {
			Toast.makeText(fragment.getActivity(), "登录后即可创建快捷方式", Toast.LENGTH_SHORT).show();
		} else {
			// The shortcut extra packs the account id, the constant 8 and the category id into one
			// comma-separated string; for example, account 42 and category 7 give "42,8,7".
			AppUtils.createShortcut(fragment.getActivity().getApplicationContext(), HomeActivity.class, R.drawable.ic_shotcut_zonghe, fragment.category.getName(),
					fragment.accountId + "," + 8 + "," + fragment.category.getId());
			Toast.makeText(fragment.getActivity().getApplicationContext(), "已创建\"" + fragment.category.getName() + "\"快捷方式", Toast.LENGTH_SHORT).show();
		}
	}

	public static void reloadCategory(NoteListFragment fragment) {
		fragment.loadCategory();
	}

	public static void refreshList(NoteListFragment fragment) {
		fragment.refreshBackground();
	}

	public static Handler getListHandler(NoteListFragment fragment) {
		return fragment.listHandler;
	}

	public static PopupWindow getUndoPopup(NoteListFragment fragment) {
		return fragment.undoPopup;
	}

	public static PopupWindow clearUndoPopup(NoteListFragment fragment) {
		return fragment.undoPopup = null;
	}

	public static Runnable getUndoDismissTask(NoteListFragment fragment) {
		return fragment.undoDismissTask;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.homeActivity = (HomeActivity) activity;
		// The listener must exist and be in the hub before the receiver is registered, because
		// onReceive calls straight into it.
		this.mmsPrefs = getActivity().getSharedPreferences("mms_import", Context.MODE_PRIVATE);
		this.noteEventListener = new NoteChangeListener(this);
		GlobalState.getInstance().getListenerHub().listeners.add(this.noteEventListener);
		this.changeReceiver = new NoteListFragment$NoteChangeReceiver(this);
		// The filter lists exactly the nine actions the receiver handles.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evbevan.quicknote.NOTE_NOTIY_ALL");
		filter.addAction("com.evbevan.quicknote.NOTE_COMPLETE");
		filter.addAction("com.evbevan.quicknote.NOTE_CREATE");
		filter.addAction("com.evbevan.quicknote.NOTE_DELETE");
		filter.addAction("com.evbevan.quicknote.NOTE_TOP");
		filter.addAction("com.evbevan.quicknote.NOTE_TOP_CANCEL");
		filter.addAction("com.evbevan.quicknote.NOTE_UNCOMP");
		filter.addAction("com.evbevan.quicknote.NOTE_UPDATE");
		filter.addAction("com.evbevan.quicknote.NOTE_BUDDY_RES");
		this.getActivity().registerReceiver(this.changeReceiver, filter);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Hub removal and unregistration share one try block. An IllegalArgumentException from
		// unregisterReceiver is only logged, and the listener has already been removed by then.
		try {
			GlobalState.getInstance().getListenerHub().listeners.remove(this.noteEventListener);
			this.getActivity().unregisterReceiver(this.changeReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering lets EventBus deliver posted strings to onEvent; onDestroy undoes the
		// registration.
		EventBus.getDefault().register(this);
	}

	private NoteListFragment$NoteChangeReceiver changeReceiver;
	private SharedPreferences mmsPrefs;

	public static NoteListFragment getInstance() {
		return currentInstance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		currentInstance = this;
		this.rootView = inflater.inflate(R.layout.home_note_list, container, false);
		ButterKnife.bind(this, this.rootView);
		View root = this.rootView;
		this.listHandler = new Handler();
		// With no stored "aid", accountId falls back to 1, which loadCategory treats as
		// non-editable.
		this.accountId = this.getActivity().getSharedPreferences("account", Context.MODE_APPEND).getLong("aid", 1L);
		this.dbHelper = AppComponents.getInstance(this.getActivity().getApplicationContext());
		this.addonCheckBox = (CheckBox) root.findViewById(R.id.listview_bottom_menu_addon);
		this.bottomMenuBg = (ViewGroup) root.findViewById(R.id.listview_bottom_menu_bg);
		this.bottomMenuAddonContainer = (ViewGroup) root.findViewById(R.id.listview_bottom_menu_addon_container);
		this.bottomMenu = (SlideableBottomMenu3) root.findViewById(R.id.listview_bottom_menu);
		this.bottomShadow = root.findViewById(R.id.home_list_bottom_shadow);
		this.headerShadow = root.findViewById(R.id.home_list_header_shadow);
		Account account = AccountUtils.getAccount(this.getActivity().getApplicationContext());
		this.listView = (NoteListView) this.rootView.findViewById(R.id.listview);
		this.listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.listview_divider_color)));
		this.listView.setDividerHeight(4);
		// Starts with an empty adapter so the list view is valid before CategoryNoteLoadTask fills
		// it.
		this.adapter = new CategoryNoteListAdapter(this.getActivity(), new ArrayList(), this);
		this.listView.setAdapter(this.adapter);
		// setOnClickListener keeps only the latest listener, and the call near the end of this
		// method makes this fragment left_ll's click listener.
		left_ll.setOnClickListener(new NoteListBackListener(this));
		this.itemListener = new NoteOrderListener(this);
		this.listView.dragListener = this.itemListener;
		this.listView.clickListener = new NoteSortListener(this);
		this.bottomMenu.actionListener = new NoteActionListener(this);
		this.bottomShadow.setOnTouchListener(new NoOpTouchListenerTwo(this));
		this.headerShadow.setOnTouchListener(new NoOpTouchListenerTwo(this));
		this.bottomMenu.menuClickListener = new HomeMenuClickListener(this);
		// Must run before the next line reads category and before the title text is set from it.
		this.loadCategory();
		this.bottomMenu.categoryId = this.category.getId();
		long aid = 1L;
		if (account != null) {
			aid = account.getAid();
		}

		// Refreshes the sync state for the signed-in account, or for aid 1 when there is no
		// account.
		AppComponents.getInstance(this.getActivity().getApplicationContext()).getSyncStateDao().refresh(aid);
		tv_category_name.setText(category.getName());
		left_ll.setOnClickListener(this);
		more.setOnClickListener(this);
		setting.setOnClickListener(this);
		return this.rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		CalendarFragment.loadNotesByDate(this.getActivity());
	}

	@Override
	public View getView() {
		return this.rootView;
	}

	/**
	 * EventBus calls this with posted strings. "openCamera" launches the camera note screen with
	 * request code 17, which onActivityResult handles. The create and delete events reload the
	 * category.
	 */
	public void onEvent(String event) {
		if ("openCamera".equals(event)) {
			Intent intent = new Intent(this.getActivity(), CameraNoteActivity.class);
			intent.putExtra("note_photo", true);
			intent.putExtra("cid", this.category.getId());
			this.startActivityForResult(intent, 17);
		} else if ("NOTE_CREATE".equals(event) || "NOTE_DELETE".equals(event)) {
			this.loadCategory();
		}

	}

	/**
	 * Ensures the fragment arguments (category, record and paste flags) are applied only on the
	 * first loadCategory call.
	 */
	boolean argsConsumed = false;

	private void loadCategory() {
		Bundle args = this.getArguments();
		Long cid = null;
		boolean record = false;
		boolean paste = false;
		// Arguments are read once. A paste request without a record request creates a note from
		// the clipboard right after the category is resolved.
		if (args != null && !this.argsConsumed) {
			this.argsConsumed = true;
			cid = args.getLong("cid");
			record = args.getBoolean("record");
			paste = args.getBoolean("paste");
			args.getBoolean("record_conversation");
			if (cid == null) {
				this.category = this.resolveCategory(this.accountId);
			} else {
				this.category = AppComponents.getInstanceOrApp().getCategoryDao().findById(cid);
			}

			if (!record && paste) {
				this.pasteFromClipboard();
			}
		}

		// When no id was read this call, the current category is kept, and resolveCategory runs
		// only if none is set yet.
		if (cid == null) {
			if (this.category == null) {
				this.category = this.resolveCategory(this.accountId);
			}
		} else {
			this.category = AppComponents.getInstanceOrApp().getCategoryDao().findById(cid);
		}

		try {
			// A colour string that cannot be parsed, or a null one, is logged and leaves
			// backgroundColor at its previous value.
			this.backgroundColor = Color.parseColor(this.category.getColor());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Editable only when the category's stype is not -1 and the account id is above 1.
		this.editable = (this.category.getStype() == -1 || this.accountId <= 1L) ? false : true;
		Context appContext = AppComponents.getInstanceOrApp().context.getApplicationContext();
		SharedPreferences prefs = appContext.getSharedPreferences("cotagory", Context.MODE_PRIVATE);
		// Resets a per-category boolean flag that is stored under the category id in the
		// "cotagory" preferences.
		if (prefs.getBoolean(this.category.getId().toString(), false)) {
			prefs.edit().putBoolean(this.category.getId().toString(), false).apply();
		}

		(new CategoryNoteLoadTask(this, this.homeActivity)).start();
		this.applyTheme();
	}

	public final void pasteFromClipboard() {
		try {
			String text;
			// From Honeycomb on it uses the content clipboard API, and before that the older
			// text-only one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// A missing clip makes getText() or toString() throw here; the catch below turns
				// that into the empty-clipboard toast.
				text = ((ClipboardManager) this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().trim();
			} else {
				text = ((android.text.ClipboardManager) this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().trim();
			}

			if (!TextUtils.isEmpty(text)) {
				NoteDao noteDao = new NoteDao(this.getActivity());
				Note note = new Note();
				note.setAid(this.accountId);
				note.setCategoryId(this.category.getId());
				note.setNoteType(Note.TYPE_NOTE);

				note.setContent(text);
				note.setVersion(1);
				// The abstract is capped at 200 characters. For example, a 250-character paste
				// keeps its first 200 in the abstract, while content and contentSize cover all
				// 250.
				note.setAbstracts(text.length() > 200 ? text.substring(0, 200) : text);
				note.setTitle("粘贴记事：" + text);
				// Sort takes the category's next sort value, so the note is ordered after the
				// existing ones.
				note.setSort(noteDao.nextSortInCategory(this.accountId, this.category.getId()));
				note.setContentSize(text.length());
				note.setCreateTime(System.currentTimeMillis());
				note.setUpdateTime(System.currentTimeMillis());
				Long noteId = noteDao.insertNote(note);
				// Code 1 inserts the new note into the visible list at once. Sync starts only for
				// a signed-in account whose aid is not 1.
				this.noteEventListener.onEvent(1, noteId);
				if (AppComponents.getInstanceOrApp().account == null || AppComponents.getInstanceOrApp().account.getAid().equals(1L)) {
					return;
				}

				SyncFactory.createSync(this.getActivity(), 1, noteId);
			} else {
				Toast.makeText(this.getActivity(), "剪切板上没有内容", Toast.LENGTH_SHORT).show();
			}

			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Toast.makeText(this.getActivity(), "剪切板上没有内容", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void initViews() {
	}

	private int deleteCompletedNotes() {
		// Deletes from the database each completed note currently in the adapter's list and counts
		// them. It then sends code 0, so the list is rebuilt from the database rather than edited
		// in place.
		int i = 0;

		NoteDao localNoteDao = this.dbHelper.getNoteDao();
		Iterator localIterator = this.adapter.notes.iterator();
		while (localIterator.hasNext()) {
			Note localNote = (Note) localIterator.next();
			if (localNote.getIsCompleted() == 1) {
				localNoteDao.deleteNote(this.accountId, localNote.getId());
				i += 1;
			}
		}
		this.noteEventListener.onEvent(0, null);
		return i;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The refresh task runs on the list view half a second after resume.
		this.listView.postDelayed(new NoteListRefreshTask(this), 500L);
		MobclickAgent.onPageStart("NoteListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoteListFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the activity's back handler and the global active flag, and hides and drops the
		// adapter's record player view.
		this.homeActivity.backPressHandler = null;
		GlobalState.getInstance().active = false;
		if (this.adapter != null && this.adapter.recordPlayer != null) {
			this.adapter.recordPlayer.setVisibility(View.GONE);
			this.adapter.recordPlayer = null;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		if (v == more) {
			// The more menu receives the MMS import switch (on by default) and the current
			// category id.
			boolean mmsEnable = this.mmsPrefs.getBoolean("mms_import_key", true);
			SlideUpDialog slideUpDialog = new SlideUpDialog(this.getActivity(), mmsEnable);
			slideUpDialog.callback = new ExpandMenuListener(this, slideUpDialog);
			slideUpDialog.categoryId = this.category.getId();
			slideUpDialog.show();
		} else if (v == setting) {
			SettingFragment fragment = new SettingFragment();
			FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
			// Settings replace the layout_more container and go on the back stack. The commit
			// allows state loss so that a click after state saving does not throw.
			fragmentTransaction.replace(R.id.layout_more, fragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commitAllowingStateLoss();
		}else if (v == left_ll){
			this.getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 85 && resultCode == Activity.RESULT_OK) {
			data.getStringExtra("data");

		} else if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
			// Request 34 imports the picked images as one batch. Each item is {path, attach type,
			// suffix}, where the suffix is the text after the last dot or "jpg" if there is no
			// dot; for example, "/a/b.png" gives "png".
			String[] paths = data.getStringArrayExtra("data");
			if (paths != null && paths.length > 0) {
				Object[][] items = new Object[paths.length][];

				for (int i = 0; i < paths.length; ++i) {
					String path = paths[i];
					String suffix = "jpg";
					int dot = path.lastIndexOf(".");
					if (dot >= 0) {
						suffix = path.substring(dot + 1, path.length());
					}

					items[i] = new Object[] { path, Attach.TYPE_SELECT_IMGS, suffix };
				}

				AttachImporter.importAttachments(this.getActivity(), this.accountId, this.category.getId(), Note.TYPE_SELECT_IMGS, AttachImporter.newImportId(), items);
			}
		} else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
			// Request 17, started by the openCamera event, creates a photo note in this category
			// from the returned path.
			String path = data.getStringExtra("data");
			CameraNoteActivity.createPhotoNote(this.getActivity(), path, this.accountId, this.category.getId());
		}

	}

	private void onNoteCreated(Long noteId) {
		Note note = this.dbHelper.getNoteDao().findByIdWithRelations(noteId);
		// A note missing from the database is ignored. A topped note (categorySort above 0) goes
		// to index 0.
		if (note != null) {
			List notes = this.adapter.notes;
			int count = notes.size();
			SharedPreferences prefs = this.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);

			int sortType = prefs.getInt("sort_type", 0);
			int index;
			if (note.getCategorySort() > 0) {
				this.adapter.insertNote(note, 0);
			} else {
				// The scan skips topped notes and open notes that sort ahead of the new note, and
				// it stops at the first completed note or at an open note that sorts behind it.
				// Sort type 0 orders by sort value descending, 1 by update time and 2 by create
				// time, newest first. For example, with type 0 and [topped, open 9, open 5, done],
				// a new sort value of 7 stops at index 2.
				switch (sortType) {
				case 0:
					for (index = 0; index < count
							&& (this.adapter.getNote(index).getCategorySort() > 0 || this.adapter.getNote(index).getIsCompleted() != 1
									&& this.adapter.getNote(index).getSort() > note.getSort()); ++index) {
					}

					this.adapter.insertNote(note, index);
					break;
				case 1:
					for (index = 0; index < count
							&& (this.adapter.getNote(index).getCategorySort() > 0 || this.adapter.getNote(index).getIsCompleted() != 1
									&& this.adapter.getNote(index).getUpdateTime() >= note.getUpdateTime()); ++index) {
					}

					this.adapter.insertNote(note, index);
					break;
				case 2:
					for (index = 0; index < count
							&& (this.adapter.getNote(index).getCategorySort() > 0 || this.adapter.getNote(index).getIsCompleted() != 1
									&& this.adapter.getNote(index).getCreateTime() >= note.getCreateTime()); ++index) {
					}

					this.adapter.insertNote(note, index);
				default:
				}
			}
		}

	}

	private void onNoteUpdated(Long noteId) {
		Note note = this.dbHelper.getNoteDao().findByIdWithRelations(noteId);
		// A note that is missing from the database is treated as deleted by sending code 3.
		if (note == null) {
			this.noteEventListener.onEvent(3, noteId);
		} else {
			List notes = this.adapter.notes;
			int count = notes.size();
			Note oldNote = null;
			SharedPreferences prefs = this.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
			int sortType = prefs.getInt("sort_type", 0);
			int index;
			switch (sortType) {
			// For sort types 0 and 2, the fresh note replaces the old one at the same index
			// without re-sorting. If the note is not in the list, nothing is inserted.
			case 0:
				for (index = 0; index < count; ++index) {
					if (this.adapter.getNote(index).getId().equals(noteId)) {
						oldNote = this.adapter.removeNoteAt(index);
						this.adapter.insertNote(note, index);
						break;
					}
				}
				break;
			case 1:
				// Sort type 1 (update time) takes the note out. A note that was topped before and
				// is still topped goes back to its old index.
				index = 0;

				int i;
				for (i = 0; i < count; ++i) {
					if (this.adapter.getNote(i).getId().equals(noteId)) {
						if (this.adapter.getNote(i).getCategorySort() > 0) {
							index = i;
						} else {
							index = 0;
						}

						oldNote = this.adapter.removeNoteAt(i);
						break;
					}
				}

				if (note.getCategorySort() > 0 && oldNote != null && oldNote.getCategorySort() > 0) {
					this.adapter.insertNote(note, index);
					return;
				}

				// Otherwise the scan moves index past each topped note and stops at a completed
				// note, or at the first open note with an older update time. For example, with
				// [topped, open t=100, open t=50] and an edited time of 80, index becomes 1 at j=0
				// and then 2 at j=2.
				i = this.adapter.getCount();

				for (int j = 0; j < i; ++j) {
					if (this.adapter.getNote(j).getCategorySort() > 0) {
						index = j + 1;
					} else {
						if (this.adapter.getNote(j).getIsCompleted() == 1) {
							break;
						}

						if (this.adapter.getNote(j).getUpdateTime() < note.getUpdateTime()) {
							index = j;
							break;
						}
					}
				}

				this.adapter.insertNote(note, index);
				break;
			case 2:
				for (index = 0; index < count; ++index) {
					if (this.adapter.getNote(index).getId().equals(noteId)) {
						oldNote = this.adapter.removeNoteAt(index);
						this.adapter.insertNote(note, index);
						break;
					}
				}
			default:
			}

			// A change in topped state is then forwarded as code 5 (untopped) or code 4 (topped),
			// which moves the note again through onTopCancelled or onNoteTopped.
			if (oldNote != null) {
				if (oldNote.getCategorySort() > 0) {
					if (note.getCategorySort() == 0) {
						this.noteEventListener.onEvent(5, note.getId());
					}
				} else if (note.getCategorySort() > 0) {
					this.noteEventListener.onEvent(4, note.getId());
				}
			}
		}

	}

	private void onNoteDeleted(Long noteId) {
		// Saves the position of the removed note through setSavedHighlight before removing it; an
		// id that is not in the list changes nothing.
		int position = 0;
		Iterator it = this.adapter.notes.iterator();

		while (it.hasNext()) {
			Note item = (Note) it.next();
			if (item.getId().equals(noteId)) {
				CategoryNoteListAdapter.setSavedHighlight(position);
				this.adapter.removeNote(item);
				break;
			}

			++position;
		}

	}

	private void onNoteTopped(Long noteId) {
		// The note is reread from the database, any old copy in the list is removed, and the fresh
		// copy goes to index 0 even if it was not listed before.
		Note note = this.dbHelper.getNoteDao().findByIdWithRelations(noteId);
		Iterator it = this.adapter.notes.iterator();

		while (it.hasNext()) {
			Note item = (Note) it.next();
			if (item.getId().equals(noteId)) {
				this.adapter.removeNote(item);
				break;
			}
		}

		this.adapter.insertNote(note, 0);
	}

	private void onTopCancelled(Long noteId) {
		Note note = this.dbHelper.getNoteDao().findByIdWithRelations(noteId);
		Iterator it = this.adapter.notes.iterator();

		while (it.hasNext()) {
			Note item = (Note) it.next();
			if (item.getId().equals(noteId)) {
				this.adapter.removeNote(item);
				break;
			}
		}

		// Regardless of the saved sort type, the untopped note goes after the topped notes and
		// after open notes updated no earlier than it. For example, with [topped, open t=90, open
		// t=60, done], a time of 70 gives index 2.
		List notes = this.adapter.notes;

		int index;
		for (index = 0; index < notes.size() && (((Note) notes.get(index)).getCategorySort() > 0 || ((Note) notes.get(index)).getIsCompleted() != 1
				&& note.getUpdateTime() <= ((Note) notes.get(index)).getUpdateTime()); ++index) {
		}

		this.adapter.insertNote(note, index);
	}

	private void onNoteCompleted(Long noteId) {
		Note note = this.dbHelper.getNoteDao().findByIdWithRelations(noteId);
		Iterator it = this.adapter.notes.iterator();
		while (it.hasNext()) {
			Note item = (Note) it.next();
			if (item.getId().equals(noteId)) {
				this.adapter.removeNote(item);
				break;
			}
		}

		// Looks for a slot among the completed notes. Open notes only move index forward, and the
		// scan stops at the first completed note that sorts behind the new one by the saved sort
		// type. For example, with type 0 and [open, done 8, done 3], a sort value of 5 stops at
		// index 2.
		List notes = this.adapter.notes;
		int count = notes.size();
		SharedPreferences prefs = this.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
		int sortType = prefs.getInt("sort_type", 0);
		boolean found = false;
		int index = 0;
		for (int i = 0; i < count; ++i) {
			// only completed notes are compared; the new one goes among them
			if (((Note) notes.get(i)).getIsCompleted() != 0) {
				if (sortType == 0) {
					if (note.getSort() > ((Note) notes.get(i)).getSort()) {
						index = i;
						found = true;
						break;
					}
				} else if (sortType == 1) {
					if (note.getUpdateTime() > ((Note) notes.get(i)).getUpdateTime()) {
						index = i;
						found = true;
						break;
					}
				} else if (note.getCreateTime() > ((Note) notes.get(i)).getCreateTime()) {
					index = i;
					found = true;
					break;
				}
			}

			index = i;
		}

		// Without a match, index is the last position scanned, so it is bumped by one to place the
		// note after it; for [open, done 8] and a value of 5, index becomes 2, the end of the
		// list.
		if (!found) {
			++index;
		}

		// An empty list, or an index past the end, appends the note directly to the notes list.
		if (count != 0 && index <= notes.size()) {
			this.adapter.insertNote(note, index);
		} else {
			this.adapter.notes.add(note);
		}

	}

	private void onNoteUncompleted(Long noteId) {
		Note note = this.dbHelper.getNoteDao().findByIdWithRelations(noteId);
		Iterator it = this.adapter.notes.iterator();

		while (it.hasNext()) {
			Note item = (Note) it.next();
			if (item.getId().equals(noteId)) {
				this.adapter.removeNote(item);
				break;
			}
		}

		List notes = this.adapter.notes;
		int count = notes.size();
		SharedPreferences prefs = this.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
		int sortType = prefs.getInt("sort_type", 0);
		boolean found = false;
		int index = 0;

		// Scans only the open part of the list. Topped notes push index past themselves, and the
		// first completed note sets index to the slot before it and ends the scan. Otherwise the
		// scan stops at the first open note that sorts behind the reopened one.
		for (int i = 0; i < count; ++i) {
			if (((Note) notes.get(i)).getCategorySort() > 0) {
				index = i + 1;
			} else {
				if (((Note) notes.get(i)).getIsCompleted() == 1) {
					index = i - 1;
					break;
				}

				if (sortType == 0) {
					if (note.getSort() > ((Note) notes.get(i)).getSort()) {
						index = i;
						found = true;
						break;
					}
				} else if (sortType == 1) {
					if (note.getUpdateTime() > ((Note) notes.get(i)).getUpdateTime()) {
						index = i;
						found = true;
						break;
					}
				} else if (note.getCreateTime() > ((Note) notes.get(i)).getCreateTime()) {
					index = i;
					found = true;
					break;
				}

				index = i;
			}
		}

		// After an unmatched scan, the +1 turns "one before the first completed note" into that
		// note's own index. For example, [open, done] gives 0 and then 1, so the note lands
		// between the two.
		if (!found) {
			++index;
		}

		if (notes.size() != 0 && index <= notes.size()) {
			this.adapter.notes.add(index, note);
			// This handler adds to notes directly rather than through insertNote, and it stores
			// the new index in the static highlightPosition.
			CategoryNoteListAdapter.highlightPosition = index;
		} else {
			this.adapter.notes.add(note);
			CategoryNoteListAdapter.highlightPosition = this.adapter.notes.size() - 1;
		}

	}

	private Category resolveCategory(Long aid) {
		// Uses the category id saved in the "category_id" preferences (default -1). If no category
		// has that id, it looks up the account's category by the fixed default name and returns
		// that result as is.
		SharedPreferences prefs = this.getActivity().getSharedPreferences("category_id", Context.MODE_APPEND);
		Long categoryId = prefs.getLong("category_id", -1L);
		Category category = this.dbHelper.getCategoryDao().findById(categoryId);
		if (category == null) {
			category = this.dbHelper.getCategoryDao().getByName("我的待办", aid);
		}

		return category;
	}

	/**
	 * Starts as a colour resource id; loadCategory overwrites it with a parsed colour value when
	 * the category's colour string parses.
	 */
	public int backgroundColor = R.color.background_blue;

	private void refreshBackground() {
		this.homeBg = (FrameLayout) this.getView().findViewById(R.id.home_bg);
		// An empty list shows the note_list_bg drawable. Otherwise theme index 0 gives plain
		// white, and any other theme loads the back_ground.png drawable.
		if (this.adapter.getCount() == 0) {
			this.homeBg
					.setBackgroundDrawable(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.note_list_bg, "note_list_bg"));
		} else {
			this.homeBg.setBackgroundDrawable(null);
			int themeId = GlobalState.getInstance().index;
			if (themeId == 0) {
				this.homeBg.setBackgroundColor(this.getResources().getColor(R.color.white));
			} else {
				this.homeBg.setBackgroundDrawable(DrawableLoader.loadDrawable(this.getActivity(), 0, "back_ground.png"));
			}

		}
	}

	public final void handleNoteChange(int action, Long noteId) {
		// Any undo popup still showing is dismissed and its timer cancelled first, so only the
		// newest action stays undoable.
		this.lastNoteId = noteId;
		this.listHandler.removeCallbacks(this.undoDismissTask);
		if (this.undoPopup != null && this.undoPopup.isShowing()) {
			this.undoPopup.dismiss();
			this.undoPopup = null;
		}

		View popupView;
		// Only a deletion (3) shows the undo popup. It is 180 by 48 dp, placed 80 dp above the
		// bottom; at density 2.0 that is 360 by 96 px raised 160 px. undoDismissTask hides it
		// after 5 seconds.
		if (action == 3 && this.undoPopup == null) {
			popupView = LayoutInflater.from(this.getActivity()).inflate(R.layout.undo_popup, null);
			popupView.setOnClickListener(new DialogDismissClickListener(this));
			this.undoPopup = new PopupWindow(popupView);
			this.undoPopup.setAnimationStyle(R.style.fade_animation);
			float density = this.getResources().getDisplayMetrics().density;
			this.undoPopup.setWidth((int) (180.0F * density));
			this.undoPopup.setHeight((int) (48.0F * density));
			this.undoPopup.showAtLocation(this.listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (80.0F * density));
			this.listHandler.postDelayed(this.undoDismissTask, 5000L);
		}

		// The action is recorded before it is carried out. Completion and uncompletion go through
		// syncNote, while deletion removes the note from the database and then sends code 3 so its
		// row leaves the list.
		this.undoAction = action;
		switch (this.undoAction) {
		case 1:
			this.syncNote(noteId, true, true);
			break;
		case 2:
			this.syncNote(noteId, false, true);
			break;
		case 3:
			this.dbHelper.getNoteDao().deleteNote(this.accountId, noteId);
			this.noteEventListener.onEvent(3, noteId);
		case 0:
		}

	}

	public final void syncNote(Long noteId, boolean complete, boolean sendEvent) {
		// The completion flag and the event flag are passed unchanged to the note DAO, scoped to
		// this fragment's account.
		AppComponents.getInstanceOrApp().getNoteDao().setCompleted(this.accountId, noteId, complete, sendEvent);
	}

	@Override
	public final void applyTheme() {
		super.applyTheme();
		// Replaces the divider set in onCreateView with the theme's divider colour and a height of
		// 1 px.
		this.listView.setDivider(new ColorDrawable(GlobalState.getInstance().getTheme().dividerColor));
		this.listView.setDividerHeight(1);
	}

	@Override
	public void onStop() {
		if (this.adapter.recordPlayer != null) {
			// Playback is stopped before release() and super.onStop() run.
			this.adapter.recordPlayer.stop();
		}

		this.release();
		super.onStop();
	}

	public final void showShadows() {
		this.headerShadow.setVisibility(View.VISIBLE);
		this.bottomShadow.setVisibility(View.VISIBLE);
	}

	public static int clearCompleted(NoteListFragment fragment) {
		// Returns 0 when the adapter or its list is missing or empty. Otherwise it clears the
		// completed notes and resets the undo state, so undoLastAction then reports nothing to
		// undo.
		int deleted = 0;
		HashMap map = new HashMap();
		map.put("operating type", "clear all finished note");
		MobclickAgent.onEvent(fragment.getActivity(), "Expand situation", map);
		if (fragment.adapter != null && fragment.adapter.notes != null && !fragment.adapter.notes.isEmpty()) {
			MobclickAgent.onEvent(fragment.getActivity(), "clearComplete");
			deleted = fragment.deleteCompletedNotes();
			fragment.undoAction = 0;
			fragment.lastNoteId = 0L;
		}

		return deleted;
	}

	public static void shareNotes(NoteListFragment fragment) {
		StringBuffer text = new StringBuffer();
		int count = fragment.adapter.getCount();
		if (count <= 0) {
			ToastUtils.showToast(fragment.getActivity(), "无记事内容", Toast.LENGTH_SHORT);
		} else {
			// Lines are numbered from 1; for example, the third note becomes "3、" followed by its
			// abstract. A note with a remark gets the remark appended after a space, but only when
			// the remark's text is non-empty.
			for (int i = 0; i < count; ++i) {
				Note note = fragment.adapter.getNote(i);
				Attach remark = note.getNoteRemark();
				if (remark != null) {
					if (!TextUtils.isEmpty(remark.toString())) {
						text.append(i + 1 + "、" + note.getAbstracts() + " " + note.getNoteRemark().getRemark().toString() + "\n");
					}
				} else {
					text.append(i + 1 + "、" + note.getAbstracts() + "\n");
				}
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text.toString());
			// The text is shared through a chooser, and the application is then marked as
			// externally launched.
			fragment.getActivity().startActivity(Intent.createChooser(intent, "选择分享"));
			((SjApplication) fragment.getActivity().getApplication()).setExternalLaunch(true);
		}
	}
}
