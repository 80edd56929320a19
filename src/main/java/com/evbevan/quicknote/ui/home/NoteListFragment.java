package com.evbevan.quicknote.ui.home;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

	public Category category;

	private long accountId;

	// last undoable action: 0 none, 1 completed, 2 uncompleted, 3 deleted
	public int undoAction = 0;
	public Long lastNoteId;

	public Handler delayHandler = new Handler();

	private static NoteListFragment currentInstance;
	private CheckBox addonCheckBox;
	private HomeActivity homeActivity;

	private AppComponents dbHelper;

	private View rootView;
	NoteChangeListener noteEventListener;

	private Handler listHandler;

	private PopupWindow undoPopup;

	private Runnable undoDismissTask = new DialogDismissTask(this);
	private FrameLayout homeBg;
	boolean editable;
	@Bind(R.id.img_title_more)
	ImageButton more;
	@Bind(R.id.title_left_ib)
	ImageButton setting;
	@Bind(R.id.tv_category_name)
	TextView tv_category_name;
	@Bind(R.id.left_ll)
	LinearLayout left_ll;

	public static CategoryNoteListAdapter getAdapter(NoteListFragment var0) {
		return var0.adapter;
	}

	public static CategoryNoteListAdapter setAdapter(NoteListFragment var0, CategoryNoteListAdapter var1) {
		return var0.adapter = var1;
	}

	public static void openNote(NoteListFragment var0, int var1) {
		MobclickAgent.onEvent(var0.getActivity(), "(List)Unfold frequency");
		Note var3 = var0.adapter.getNote(var1);
		if (var3.getIsCompleted() != 1) {
			SoundEffectPlayer.getInstance().play(EffectType.InsertCommit);
			if (var3.getVersion() != 1) {
				Toast.makeText(var0.getActivity(), "当前版本不支持本记事的格式,不能编辑!", Toast.LENGTH_SHORT).show();
				return;
			}

			if ("好东西需要你点赞！".equals(var3.getAbstracts())) {
				(new PraiseDialog(var0.homeActivity)).show();
				return;
			}

			Long var4 = var3.getId();
			var0.homeActivity.openNote(var4);
		}

	}

	// codes: 0 reload, 1 created, 2 updated, 3 deleted, 4 topped, 5 top cancelled, 6 completed, 7 uncompleted
	public static boolean handleAction(NoteListFragment var0, int var1, Long var2) {
		boolean var4 = true;
		switch (var1) {
		case 0:
			SharedPreferences var6 = var0.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
			int type = var6.getInt("sort_type", 0);
			ArrayList var3 = var0.dbHelper.getNoteDao().queryNotesInOrder(var0.category.getId(), type);
			if (var3 != null) {
				var0.adapter = new CategoryNoteListAdapter(var0.homeActivity, var3, var0);
				int[] var5 = new int[] { 0, 0, 0 };
				Iterator var7 = var3.iterator();

				while (var7.hasNext()) {
					Note var8 = (Note) var7.next();
					if (var8.getCategorySort() > 0) {
						++var5[1];
					}
				}
			} else {
				var0.adapter = new CategoryNoteListAdapter(var0.homeActivity, new ArrayList(), var0);
			}

			var0.listView.setAdapter(var0.adapter);
			var0.refreshBackground();
			return false;
		case 1:
			var0.onNoteCreated(var2);
			EventBus.getDefault().post("NOTE_CREATE");
			break;
		case 2:
			var0.onNoteUpdated(var2);
			break;
		case 3:
			var0.onNoteDeleted(var2);
			EventBus.getDefault().post("NOTE_DELETE");
			break;
		case 4:
			var0.onNoteTopped(var2);
			break;
		case 5:
			var0.onTopCancelled(var2);
			break;
		case 6:
			var0.onNoteCompleted(var2);
			break;
		case 7:
			var0.onNoteUncompleted(var2);
			break;
		case 8:
			var0.adapter.loadTextSize();
			break;
		default:
			var4 = false;
		}

		return var4;
	}

	public static AppComponents getDbHelper(NoteListFragment var0) {
		return var0.dbHelper;
	}

	public static NoteListView getListView(NoteListFragment var0) {
		return var0.listView;
	}

	public static Category getCategory(NoteListFragment var0) {
		return var0.category;
	}

	public static HomeActivity getHomeActivity(NoteListFragment var0) {
		return var0.homeActivity;
	}

	public static CheckBox getAddonCheckBox(NoteListFragment var0) {
		return var0.addonCheckBox;
	}

	public static void undoLastAction(NoteListFragment var0) {
		if (var0.undoAction == 0) {
			Toast.makeText(var0.getActivity(), "无可撤销的操作", Toast.LENGTH_SHORT).show();
		} else {
			switch (var0.undoAction) {
			case 1:
				var0.syncNote(var0.lastNoteId, false, true);
				break;
			case 2:
				var0.syncNote(var0.lastNoteId, true, true);
				break;
			case 3:
				HashMap var1 = new HashMap();
				var1.put("type", "revoke");
				MobclickAgent.onEvent(var0.getActivity(), "(List)Gesture situation", var1);
				WasteNoteDao var3 = var0.dbHelper.getTokenDao();
				WasteNote var4 = (WasteNote) var3.findLatest();
				if (var4 != null) {
					Note var5 = (Note) var0.dbHelper.getNoteDao().findByIdWithRelations(var4.getNid());
					var0.dbHelper.getNoteDao().restoreNote(var0.accountId, var5.getId());
					CategoryNoteListAdapter.restoreHighlight();
					GlobalState.getInstance().getListenerHub().notifyListeners(11, var5.getId());
					var0.noteEventListener.onEvent(0, var5.getId());
					break;
				}

				return;
			default:

			}

			var0.undoAction = 0;
		}

	}

	public static void showClearConfirm(NoteListFragment var0) {
		ConfirmDialog var1 = new ConfirmDialog(var0.getActivity());
		var1.cancelLabel = "取消";
		var1.okLabel = "确定";
		var1.message = "清除已完成的记事？";
		var1.listener = new DeleteConfirmListener(var0);
		var1.show();
	}

	public static void createShortcut(NoteListFragment var0) {
		Account var1 = AccountUtils.getAccount(var0.getActivity());
		if (var1 == null) {
			Toast.makeText(var0.getActivity(), "登录后即可创建快捷方式", Toast.LENGTH_SHORT).show();
		} else {
			AppUtils.createShortcut(var0.getActivity().getApplicationContext(), HomeActivity.class, R.drawable.ic_shotcut_zonghe, var0.category.getName(),
					var0.accountId + "," + 8 + "," + var0.category.getId());
			Toast.makeText(var0.getActivity().getApplicationContext(), "已创建\"" + var0.category.getName() + "\"快捷方式", Toast.LENGTH_SHORT).show();
		}
	}

	public static void reloadCategory(NoteListFragment var0) {
		var0.loadCategory();
	}

	public static void refreshList(NoteListFragment var0) {
		var0.refreshBackground();
	}

	public static Handler getListHandler(NoteListFragment var0) {
		return var0.listHandler;
	}

	public static PopupWindow getUndoPopup(NoteListFragment var0) {
		return var0.undoPopup;
	}

	public static PopupWindow clearUndoPopup(NoteListFragment var0) {
		return var0.undoPopup = null;
	}

	public static Runnable getUndoDismissTask(NoteListFragment var0) {
		return var0.undoDismissTask;
	}

	@Override
	public void onAttach(Activity var1) {
		super.onAttach(var1);
		this.homeActivity = (HomeActivity) var1;
		this.mmsPrefs = getActivity().getSharedPreferences("mms_import", 0);
		this.noteEventListener = new NoteChangeListener(this);
		GlobalState.getInstance().getListenerHub().listeners.add(this.noteEventListener);
		this.changeReceiver = new NoteListFragment$NoteChangeReceiver(this);
		IntentFilter var2 = new IntentFilter();
		var2.addAction("com.evbevan.quicknote.NOTE_NOTIY_ALL");
		var2.addAction("com.evbevan.quicknote.NOTE_COMPLETE");
		var2.addAction("com.evbevan.quicknote.NOTE_CREATE");
		var2.addAction("com.evbevan.quicknote.NOTE_DELETE");
		var2.addAction("com.evbevan.quicknote.NOTE_TOP");
		var2.addAction("com.evbevan.quicknote.NOTE_TOP_CANCEL");
		var2.addAction("com.evbevan.quicknote.NOTE_UNCOMP");
		var2.addAction("com.evbevan.quicknote.NOTE_UPDATE");
		var2.addAction("com.evbevan.quicknote.NOTE_BUDDY_RES");
		this.getActivity().registerReceiver(this.changeReceiver, var2);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			GlobalState.getInstance().getListenerHub().listeners.remove(this.noteEventListener);
			this.getActivity().unregisterReceiver(this.changeReceiver);
		} catch (IllegalArgumentException var2) {
			var2.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle var1) {
		super.onCreate(var1);
		EventBus.getDefault().register(this);
	}

	private NoteListFragment$NoteChangeReceiver changeReceiver;
	private SharedPreferences mmsPrefs;

	public static NoteListFragment getInstance() {
		return currentInstance;
	}

	@Override
	public View onCreateView(LayoutInflater var1, ViewGroup var2, Bundle var3) {
		currentInstance = this;
		this.rootView = var1.inflate(R.layout.home_note_list, var2, false);
		ButterKnife.bind(this, this.rootView);
		View var4 = this.rootView;
		this.listHandler = new Handler();
		this.accountId = this.getActivity().getSharedPreferences("account", Context.MODE_APPEND).getLong("aid", 1L);
		this.dbHelper = AppComponents.getInstance(this.getActivity().getApplicationContext());
		this.addonCheckBox = (CheckBox) var4.findViewById(R.id.listview_bottom_menu_addon);
		this.bottomMenuBg = (ViewGroup) var4.findViewById(R.id.listview_bottom_menu_bg);
		this.bottomMenuAddonContainer = (ViewGroup) var4.findViewById(R.id.listview_bottom_menu_addon_container);
		this.bottomMenu = (SlideableBottomMenu3) var4.findViewById(R.id.listview_bottom_menu);
		this.bottomShadow = var4.findViewById(R.id.home_list_bottom_shadow);
		this.headerShadow = var4.findViewById(R.id.home_list_header_shadow);
		Account var5 = AccountUtils.getAccount(this.getActivity().getApplicationContext());
		this.listView = (NoteListView) this.rootView.findViewById(R.id.listview);
		this.listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.listview_divider_color)));
		this.listView.setDividerHeight(4);
		this.adapter = new CategoryNoteListAdapter(this.getActivity(), new ArrayList(), this);
		this.listView.setAdapter(this.adapter);
		left_ll.setOnClickListener(new NoteListBackListener(this));
		this.itemListener = new NoteOrderListener(this);
		this.listView.dragListener = this.itemListener;
		this.listView.clickListener = new NoteSortListener(this);
		this.bottomMenu.actionListener = new NoteActionListener(this);
		this.bottomShadow.setOnTouchListener(new NoOpTouchListenerTwo(this));
		this.headerShadow.setOnTouchListener(new NoOpTouchListenerTwo(this));
		this.bottomMenu.menuClickListener = new HomeMenuClickListener(this);
		this.loadCategory();
		this.bottomMenu.categoryId = this.category.getId();
		long var6 = 1L;
		if (var5 != null) {
			var6 = var5.getAid().longValue();
		}

		AppComponents.getInstance(this.getActivity().getApplicationContext()).getSyncStateDao().refresh(var6);
		tv_category_name.setText(category.getName());
		left_ll.setOnClickListener(this);
		more.setOnClickListener(this);
		setting.setOnClickListener(this);
		return this.rootView;
	}

	@Override
	public void onViewCreated(View var1, Bundle var2) {
		super.onViewCreated(var1, var2);
		CalendarFragment.loadNotesByDate(this.getActivity());
	}

	@Override
	public View getView() {
		return this.rootView;
	}

	public void onEvent(String var1) {
		if ("openCamera".equals(var1)) {
			Intent var2 = new Intent(this.getActivity(), CameraNoteActivity.class);
			var2.putExtra("note_photo", true);
			var2.putExtra("cid", this.category.getId());
			this.startActivityForResult(var2, 17);
		} else if ("NOTE_CREATE".equals(var1) || "NOTE_DELETE".equals(var1)) {
			this.loadCategory();
		}

	}

	boolean argsConsumed = false;

	private void loadCategory() {
		Bundle var1 = this.getArguments();
		Long var2 = null;
		boolean var3 = false;
		boolean var4 = false;
		if (var1 != null && !this.argsConsumed) {
			this.argsConsumed = true;
			var2 = Long.valueOf(var1.getLong("cid"));
			var3 = var1.getBoolean("record");
			var4 = var1.getBoolean("paste");
			var1.getBoolean("record_conversation");
			if (var2 == null) {
				this.category = this.resolveCategory(Long.valueOf(this.accountId));
			} else {
				this.category = AppComponents.getInstanceOrApp().getCategoryDao().findById(var2);
			}

			if (!var3 && var4) {
				this.pasteFromClipboard();
			}
		}

		if (var2 == null) {
			if (this.category == null) {
				this.category = this.resolveCategory(Long.valueOf(this.accountId));
			}
		} else {
			this.category = AppComponents.getInstanceOrApp().getCategoryDao().findById(var2);
		}

		try {
			this.backgroundColor = Color.parseColor(this.category.getColor());
		} catch (Exception var7) {
			var7.printStackTrace();
		}

		this.editable = (this.category.getStype() == -1 || this.accountId <= 1L) ? false : true;
		Context var8 = AppComponents.getInstanceOrApp().context.getApplicationContext();
		SharedPreferences var6 = var8.getSharedPreferences("cotagory", Context.MODE_PRIVATE);
		if (var6.getBoolean(this.category.getId().toString(), false)) {
			var6.edit().putBoolean(this.category.getId().toString(), false).apply();
		}

		(new CategoryNoteLoadTask(this, this.homeActivity)).start();
		this.applyTheme();
	}

	public final void pasteFromClipboard() {
		try {
			String var2;
			if (Build.VERSION.SDK_INT >= 11) {
				var2 = ((ClipboardManager) this.getActivity().getSystemService("clipboard")).getText().toString().trim();
			} else {
				var2 = ((android.text.ClipboardManager) this.getActivity().getSystemService("clipboard")).getText().toString().trim();
			}

			if (!TextUtils.isEmpty(var2)) {
				NoteDao var3 = new NoteDao(this.getActivity());
				Note var4 = new Note();
				var4.setAid(Long.valueOf(this.accountId));
				var4.setCategoryId(this.category.getId());
				var4.setNoteType(1);

				var4.setContent(var2);
				var4.setVersion(1);
				var4.setAbstracts(var2.length() > 200 ? var2.substring(0, 200) : var2);
				var4.setTitle("粘贴记事：" + var2);
				var4.setSort(var3.nextSortInCategory(Long.valueOf(this.accountId), this.category.getId()));
				var4.setContentSize(var2.length());
				var4.setCreateTime(System.currentTimeMillis());
				var4.setUpdateTime(System.currentTimeMillis());
				Long var5 = var3.insertNote(var4);
				this.noteEventListener.onEvent(1, var5);
				if (AppComponents.getInstanceOrApp().account == null || AppComponents.getInstanceOrApp().account.getAid().equals(Long.valueOf(1L))) {
					return;
				}

				SyncFactory.createSync(this.getActivity(), 1, var5);
			} else {
				Toast.makeText(this.getActivity(), "剪切板上没有内容", Toast.LENGTH_SHORT).show();
			}

			return;
		} catch (Exception var6) {
			var6.printStackTrace();
		}

		Toast.makeText(this.getActivity(), "剪切板上没有内容", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void initViews() {
	}

	private int deleteCompletedNotes() {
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
			boolean mmsEnable = this.mmsPrefs.getBoolean("mms_import_key", true);
			SlideUpDialog slideUpDialog = new SlideUpDialog(this.getActivity(), mmsEnable);
			slideUpDialog.callback = new ExpandMenuListener(this, slideUpDialog);
			slideUpDialog.categoryId = this.category.getId();
			slideUpDialog.show();
		} else if (v == setting) {
			SettingFragment fragment = new SettingFragment();
			FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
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
		if (requestCode == 85 && resultCode == -1) {
			data.getStringExtra("data");

		} else if (requestCode == 34 && resultCode == -1) {
			String[] var3 = data.getStringArrayExtra("data");
			if (var3 != null && var3.length > 0) {
				Object[][] var4 = new Object[var3.length][];

				for (int var5 = 0; var5 < var3.length; ++var5) {
					String var6 = var3[var5];
					String var7 = "jpg";
					int var8 = var6.lastIndexOf(".");
					if (var8 >= 0) {
						var7 = var6.substring(var8 + 1, var6.length());
					}

					Object[] var9 = new Object[] { var6, 3, var7 };
					var4[var5] = var9;
				}

				AttachImporter.importAttachments(this.getActivity(), this.accountId, this.category.getId(), 3, AttachImporter.newImportId(), var4);
			}
		} else if (requestCode == 17 && resultCode == -1) {
			String var2 = data.getStringExtra("data");
			CameraNoteActivity.createPhotoNote(this.getActivity(), var2, this.accountId, this.category.getId());
		}

	}

	private void onNoteCreated(Long var1) {
		Note var3 = this.dbHelper.getNoteDao().findByIdWithRelations(var1);
		if (var3 != null) {
			List var4 = this.adapter.notes;
			int var5 = var4.size();
			SharedPreferences var6 = this.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);

			int var7 = var6.getInt("sort_type", 0);
			int var8;
			if (var3.getCategorySort() > 0) {
				this.adapter.insertNote(var3, 0);
			} else {
				switch (var7) {
				case 0:
					for (var8 = 0; var8 < var5
							&& (this.adapter.getNote(var8).getCategorySort() > 0 || this.adapter.getNote(var8).getIsCompleted() != 1
									&& this.adapter.getNote(var8).getSort() > var3.getSort()); ++var8) {
					}

					this.adapter.insertNote(var3, var8);
					break;
				case 1:
					for (var8 = 0; var8 < var5
							&& (this.adapter.getNote(var8).getCategorySort() > 0 || this.adapter.getNote(var8).getIsCompleted() != 1
									&& this.adapter.getNote(var8).getUpdateTime() >= var3.getUpdateTime()); ++var8) {
					}

					this.adapter.insertNote(var3, var8);
					break;
				case 2:
					for (var8 = 0; var8 < var5
							&& (this.adapter.getNote(var8).getCategorySort() > 0 || this.adapter.getNote(var8).getIsCompleted() != 1
									&& this.adapter.getNote(var8).getCreateTime() >= var3.getCreateTime()); ++var8) {
					}

					this.adapter.insertNote(var3, var8);
				default:
				}
			}
		}

	}

	private void onNoteUpdated(Long var1) {
		Note var2 = this.dbHelper.getNoteDao().findByIdWithRelations(var1);
		if (var2 == null) {
			this.noteEventListener.onEvent(3, var1);
		} else {
			List var3 = this.adapter.notes;
			int var4 = var3.size();
			Note var6 = null;
			SharedPreferences var8 = this.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
			int var9 = var8.getInt("sort_type", 0);
			int var7;
			switch (var9) {
			case 0:
				for (var7 = 0; var7 < var4; ++var7) {
					if (this.adapter.getNote(var7).getId().equals(var1)) {
						var6 = this.adapter.removeNoteAt(var7);
						this.adapter.insertNote(var2, var7);
						break;
					}
				}
				break;
			case 1:
				var7 = 0;

				int var10;
				for (var10 = 0; var10 < var4; ++var10) {
					if (this.adapter.getNote(var10).getId().equals(var1)) {
						if (this.adapter.getNote(var10).getCategorySort() > 0) {
							var7 = var10;
						} else {
							var7 = 0;
						}

						var6 = this.adapter.removeNoteAt(var10);
						break;
					}
				}

				if (var2.getCategorySort() > 0 && var6 != null && var6.getCategorySort() > 0) {
					this.adapter.insertNote(var2, var7);
					return;
				}

				var10 = this.adapter.getCount();

				for (int var11 = 0; var11 < var10; ++var11) {
					if (this.adapter.getNote(var11).getCategorySort() > 0) {
						var7 = var11 + 1;
					} else {
						if (this.adapter.getNote(var11).getIsCompleted() == 1) {
							break;
						}

						if (this.adapter.getNote(var11).getUpdateTime() < var2.getUpdateTime()) {
							var7 = var11;
							break;
						}
					}
				}

				this.adapter.insertNote(var2, var7);
				break;
			case 2:
				for (var7 = 0; var7 < var4; ++var7) {
					if (this.adapter.getNote(var7).getId().equals(var1)) {
						var6 = this.adapter.removeNoteAt(var7);
						this.adapter.insertNote(var2, var7);
						break;
					}
				}
			default:
			}

			if (var6 != null) {
				if (var6.getCategorySort() > 0) {
					if (var2.getCategorySort() == 0) {
						this.noteEventListener.onEvent(5, var2.getId());
					}
				} else if (var2.getCategorySort() > 0) {
					this.noteEventListener.onEvent(4, var2.getId());
				}
			}
		}

	}

	private void onNoteDeleted(Long var1) {
		int var2 = 0;
		Iterator var3 = this.adapter.notes.iterator();

		while (var3.hasNext()) {
			Note var4 = (Note) var3.next();
			if (var4.getId().equals(var1)) {
				CategoryNoteListAdapter.setSavedHighlight(var2);
				this.adapter.removeNote(var4);
				break;
			}

			++var2;
		}

	}

	private void onNoteTopped(Long var1) {
		Note var2 = this.dbHelper.getNoteDao().findByIdWithRelations(var1);
		Iterator var3 = this.adapter.notes.iterator();

		while (var3.hasNext()) {
			Note var4 = (Note) var3.next();
			if (var4.getId().equals(var1)) {
				this.adapter.removeNote(var4);
				break;
			}
		}

		this.adapter.insertNote(var2, 0);
	}

	private void onTopCancelled(Long var1) {
		Note var2 = this.dbHelper.getNoteDao().findByIdWithRelations(var1);
		Iterator var3 = this.adapter.notes.iterator();

		while (var3.hasNext()) {
			Note var4 = (Note) var3.next();
			if (var4.getId().equals(var1)) {
				this.adapter.removeNote(var4);
				break;
			}
		}

		List var5 = this.adapter.notes;

		int var6;
		for (var6 = 0; var6 < var5.size() && (((Note) var5.get(var6)).getCategorySort() > 0 || ((Note) var5.get(var6)).getIsCompleted() != 1
				&& var2.getUpdateTime() <= ((Note) var5.get(var6)).getUpdateTime()); ++var6) {
		}

		this.adapter.insertNote(var2, var6);
	}

	private void onNoteCompleted(Long var1) {
		Note var2 = this.dbHelper.getNoteDao().findByIdWithRelations(var1);
		Iterator var3 = this.adapter.notes.iterator();
		while (var3.hasNext()) {
			Note var4 = (Note) var3.next();
			if (var4.getId().equals(var1)) {
				this.adapter.removeNote(var4);
				break;
			}
		}

		List var5 = this.adapter.notes;
		int var6 = var5.size();
		SharedPreferences var8 = this.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
		int var9 = var8.getInt("sort_type", 0);
		boolean var7 = false;
		int var10 = 0;
		for (int var11 = 0; var11 < var6; ++var11) {
			// only completed notes are compared; the new one goes among them
			if (((Note) var5.get(var11)).getIsCompleted() != 0) {
				if (var9 == 0) {
					if (var2.getSort() > ((Note) var5.get(var11)).getSort()) {
						var10 = var11;
						var7 = true;
						break;
					}
				} else if (var9 == 1) {
					if (var2.getUpdateTime() > ((Note) var5.get(var11)).getUpdateTime()) {
						var10 = var11;
						var7 = true;
						break;
					}
				} else if (var2.getCreateTime() > ((Note) var5.get(var11)).getCreateTime()) {
					var10 = var11;
					var7 = true;
					break;
				}
			}

			var10 = var11;
		}

		if (!var7) {
			++var10;
		}

		if (var6 != 0 && var10 <= var5.size()) {
			this.adapter.insertNote(var2, var10);
		} else {
			this.adapter.notes.add(var2);
		}

	}

	private void onNoteUncompleted(Long var1) {
		Note var2 = this.dbHelper.getNoteDao().findByIdWithRelations(var1);
		Iterator var3 = this.adapter.notes.iterator();

		while (var3.hasNext()) {
			Note var4 = (Note) var3.next();
			if (var4.getId().equals(var1)) {
				this.adapter.removeNote(var4);
				break;
			}
		}

		List var5 = this.adapter.notes;
		int var6 = var5.size();
		SharedPreferences var8 = this.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
		int var9 = var8.getInt("sort_type", 0);
		boolean var7 = false;
		int var10 = 0;

		for (int var11 = 0; var11 < var6; ++var11) {
			if (((Note) var5.get(var11)).getCategorySort() > 0) {
				var10 = var11 + 1;
			} else {
				if (((Note) var5.get(var11)).getIsCompleted() == 1) {
					var10 = var11 - 1;
					break;
				}

				if (var9 == 0) {
					if (var2.getSort() > ((Note) var5.get(var11)).getSort()) {
						var10 = var11;
						var7 = true;
						break;
					}
				} else if (var9 == 1) {
					if (var2.getUpdateTime() > ((Note) var5.get(var11)).getUpdateTime()) {
						var10 = var11;
						var7 = true;
						break;
					}
				} else if (var2.getCreateTime() > ((Note) var5.get(var11)).getCreateTime()) {
					var10 = var11;
					var7 = true;
					break;
				}

				var10 = var11;
			}
		}

		if (!var7) {
			++var10;
		}

		if (var5.size() != 0 && var10 <= var5.size()) {
			this.adapter.notes.add(var10, var2);
			CategoryNoteListAdapter.highlightPosition = var10;
		} else {
			this.adapter.notes.add(var2);
			CategoryNoteListAdapter.highlightPosition = this.adapter.notes.size() - 1;
		}

	}

	private Category resolveCategory(Long var1) {
		SharedPreferences var2 = this.getActivity().getSharedPreferences("category_id", Context.MODE_APPEND);
		Long var3 = var2.getLong("category_id", -1L);
		Category var4 = this.dbHelper.getCategoryDao().findById(var3);
		if (var4 == null) {
			var4 = this.dbHelper.getCategoryDao().getByName("我的待办", var1);
		}

		return var4;
	}

	public int backgroundColor = R.color.background_blue;

	private void refreshBackground() {
		this.homeBg = (FrameLayout) this.getView().findViewById(R.id.home_bg);
		if (this.adapter.getCount() == 0) {
			this.homeBg
					.setBackgroundDrawable(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.note_list_bg, "note_list_bg"));
		} else {
			this.homeBg.setBackgroundDrawable((Drawable) null);
			int var1 = GlobalState.getInstance().index;
			if (var1 == 0) {
				this.homeBg.setBackgroundColor(this.getResources().getColor(R.color.white));
			} else {
				this.homeBg.setBackgroundDrawable(DrawableLoader.loadDrawable(this.getActivity(), 0, "back_ground.png"));
			}

		}
	}

	public final void handleNoteChange(int var1, Long var2) {
		this.lastNoteId = var2;
		this.listHandler.removeCallbacks(this.undoDismissTask);
		if (this.undoPopup != null && this.undoPopup.isShowing()) {
			this.undoPopup.dismiss();
			this.undoPopup = null;
		}

		View var3;
		if (var1 == 3 && this.undoPopup == null) {
			var3 = LayoutInflater.from(this.getActivity()).inflate(R.layout.undo_popup, (ViewGroup) null);
			var3.setOnClickListener(new DialogDismissClickListener(this));
			this.undoPopup = new PopupWindow(var3);
			this.undoPopup.setAnimationStyle(R.style.fade_animation);
			float var4 = this.getResources().getDisplayMetrics().density;
			this.undoPopup.setWidth((int) (180.0F * var4));
			this.undoPopup.setHeight((int) (48.0F * var4));
			this.undoPopup.showAtLocation(this.listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (80.0F * var4));
			this.listHandler.postDelayed(this.undoDismissTask, 5000L);
		}

		this.undoAction = var1;
		switch (this.undoAction) {
		case 1:
			this.syncNote(var2, true, true);
			break;
		case 2:
			this.syncNote(var2, false, true);
			break;
		case 3:
			this.dbHelper.getNoteDao().deleteNote(this.accountId, var2);
			this.noteEventListener.onEvent(3, var2);
		case 0:
		}

	}

	public final void syncNote(Long var1, boolean var2, boolean var3) {
		AppComponents.getInstanceOrApp().getNoteDao().setCompleted(this.accountId, var1, var2, var3);
	}

	@Override
	public final void applyTheme() {
		super.applyTheme();
		this.listView.setDivider(new ColorDrawable(GlobalState.getInstance().getTheme().dividerColor));
		this.listView.setDividerHeight(1);
	}

	@Override
	public void onStop() {
		if (this.adapter.recordPlayer != null) {
			this.adapter.recordPlayer.stop();
		}

		this.release();
		super.onStop();
	}

	public final void showShadows() {
		this.headerShadow.setVisibility(View.VISIBLE);
		this.bottomShadow.setVisibility(View.VISIBLE);
	}

	public static int clearCompleted(NoteListFragment var0) {
		int var1 = 0;
		HashMap var2 = new HashMap();
		var2.put("operating type", "clear all finished note");
		MobclickAgent.onEvent(var0.getActivity(), "Expand situation", var2);
		if (var0.adapter != null && var0.adapter.notes != null && !var0.adapter.notes.isEmpty()) {
			MobclickAgent.onEvent(var0.getActivity(), "clearComplete");
			var1 = var0.deleteCompletedNotes();
			var0.undoAction = 0;
			var0.lastNoteId = 0L;
		}

		return var1;
	}

	public static void shareNotes(NoteListFragment var0) {
		StringBuffer var1 = new StringBuffer();
		int var2 = var0.adapter.getCount();
		if (var2 <= 0) {
			ToastUtils.showToast(var0.getActivity(), "无记事内容", Toast.LENGTH_SHORT);
		} else {
			for (int var3 = 0; var3 < var2; ++var3) {
				Note var4 = var0.adapter.getNote(var3);
				Attach var5 = var4.getNoteRemark();
				if (var5 != null) {
					if (!TextUtils.isEmpty(var5.toString())) {
						var1.append(var3 + 1 + "、" + var4.getAbstracts() + " " + var4.getNoteRemark().getRemark().toString() + "\n");
					}
				} else {
					var1.append(var3 + 1 + "、" + var4.getAbstracts() + "\n");
				}
			}

			Intent var6 = new Intent("android.intent.action.SEND");
			var6.setType("text/plain");
			var6.putExtra("android.intent.extra.TEXT", var1.toString());
			var0.getActivity().startActivity(Intent.createChooser(var6, "选择分享"));
			((SjApplication) var0.getActivity().getApplication()).setExternalLaunch(true);
		}
	}
}
