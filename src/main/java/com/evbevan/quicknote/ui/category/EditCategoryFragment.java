/*
 * Creates a new note category or edits an existing one, as chosen by the "modify" argument, using
 * a name field and five color radio buttons. onViewCreated reads the category and the account id,
 * snapshots the category, fills the form and attaches listeners. External color and name listeners
 * reach the fragment's state through the static accessors. Back compares the form against the
 * snapshot and may ask whether to save. Save checks the name's length and duplicates, writes
 * through CategoryDao, and for cloud accounts queues a Sync record. Delete asks first when the
 * category still holds notes.
 */
package com.evbevan.quicknote.ui.category;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.TitleFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Sync;

import unnamed.AppComponents;
import unnamed.CategoryDao;
import unnamed.SyncDao;
import unnamed.DialogUtils;
import unnamed.EditCategoryColorListener;
import unnamed.EditCategoryNameWatcher;
import unnamed.EditCategorySaveListener;
import unnamed.EditCategoryResetListener;
import unnamed.EditCategoryCancelListener;
import unnamed.EditCategoryConfirmListener;

/**
 * @Description 新建与编辑分类碎片
 * 
 */
public class EditCategoryFragment extends TitleFragment implements View.OnClickListener {
	
	/**
	 * Working copy that the form edits and saveCategory writes.
	 */
	private Category category;
	/**
	 * Clone taken in onViewCreated before the form is filled; confirmSave compares name and color
	 * against it.
	 */
	private Category originalCategory;
	/**
	 * Maps each radio button id to its hex color string; filled in onViewCreated.
	 */
	private Map<Integer, String> colorMap;
	/**
	 * The confirm dialog this fragment currently owns; each new prompt replaces it, and cleanUp
	 * dismisses it.
	 */
	private Dialog dialog;
	
	private TextView titleText;
	private ImageView backButton;
	private TextView saveButton;
	private TextView deleteButton;
	private EditText nameEdit;
	private RadioGroup colorGroup;
	private LinearLayout deleteLayout;
	
	/**
	 * True when editing an existing category: it shows the delete row and makes save update
	 * instead of insert.
	 */
	private boolean modify;
	/**
	 * True for any account id other than 1; Sync records are queued only then.
	 */
	private boolean cloud;
	/**
	 * Set through markChanged; when editing, back offers the save prompt only if this is true.
	 */
	private boolean changed = false;
	private long accountId;

	// 供外部监听器访问
	public static Map getColorMap(EditCategoryFragment fragment) {
		return fragment.colorMap;
	}

	public static Category getCategory(EditCategoryFragment fragment) {
		return fragment.category;
	}

	/**
	 * Always returns true, so callers can use it as an expression.
	 */
	public static boolean markChanged(EditCategoryFragment fragment) {
		fragment.changed = true;
		return true;
	}

	public static Dialog getDialog(EditCategoryFragment fragment) {
		return fragment.dialog;
	}

	public static void save(EditCategoryFragment fragment) {
		fragment.saveCategory();
	}

	public static void delete(EditCategoryFragment fragment) {
		fragment.deleteCategory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.category_create, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A fresh Category is used when there are no arguments; otherwise the serialized one under
		// "cotagory" replaces it.
		category = new Category();
		Bundle args = getArguments();
		if (args != null) {
			this.modify = args.getBoolean("modify");
			category = (Category) args.getSerializable("cotagory");
		}
		SharedPreferences pref = getActivity().getSharedPreferences("account",
				Context.MODE_PRIVATE);
		// An absent "aid" defaults to 1, which the code treats as the local account.
		accountId = pref.getLong("aid", 1);
		cloud = accountId != 1;
		category.setAid(accountId);
		// 记录修改前数据
		originalCategory = category.clone();

		colorMap = new HashMap<Integer, String>();
		colorMap.put(R.id.radiobutton0, "#13CEB1");
		colorMap.put(R.id.radiobutton1, "#FDC822");
		colorMap.put(R.id.radiobutton2, "#24A5CF");
		colorMap.put(R.id.radiobutton3, "#FB5F12");
		colorMap.put(R.id.radiobutton4, "#6CC724");
		
		backButton = (ImageView) view.findViewById(R.id.title_back);
		titleText = (TextView) view.findViewById(R.id.title_text);
		saveButton = (TextView) view.findViewById(R.id.title_save);
		deleteButton = (TextView) view.findViewById(R.id.category_delete);
		nameEdit = (EditText) view.findViewById(R.id.edit_name);
		colorGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		deleteLayout = (LinearLayout) view.findViewById(R.id.category_delete_ll);
		if (modify) {
			deleteLayout.setVisibility(View.VISIBLE);
			titleText.setText("编辑记事本");
			nameEdit.setText(category.getName());
			String color = category.getColor();
			// Checks the button whose index matches the stored color; an unknown or null color
			// falls back to the first button.
			if ("#13CEB1".equals(color)) {
				((RadioButton) colorGroup.getChildAt(0)).setChecked(true);
			} else if ("#FDC822".equals(color)) {
				((RadioButton) colorGroup.getChildAt(1)).setChecked(true);
			} else if ("#24A5CF".equals(color)) {
				((RadioButton) colorGroup.getChildAt(2)).setChecked(true);
			} else if ("#FB5F12".equals(color)) {
				((RadioButton) colorGroup.getChildAt(3)).setChecked(true);
			} else if ("#6CC724".equals(color)) {
				((RadioButton) colorGroup.getChildAt(4)).setChecked(true);
			} else {
				((RadioButton) colorGroup.getChildAt(0)).setChecked(true);
			}
		} else {
			((RadioButton) colorGroup.getChildAt(0)).setChecked(true);
			titleText.setText("新建记事本");
			// New categories start with the first color, which matches the button checked above.
			category.setColor("#13CEB1");
			nameEdit.setSelection(0);
			nameEdit.requestFocus();// 获得输入焦点
		}

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		// Listeners are attached last, so the setChecked and setText calls above run before any
		// listener is registered.
		colorGroup.setOnCheckedChangeListener(new EditCategoryColorListener(this));
		nameEdit.addTextChangedListener(new EditCategoryNameWatcher(this));
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with onPageEnd in onPause, so the analytics page visit spans the time the screen
	    // is resumed.
	    MobclickAgent.onPageStart("EditCategoryFragment");
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("EditCategoryFragment");
	}
	
	// 有改变时需确认是否保存
	private void confirmSave(String name) {
		// Spaces are removed first, then an empty result becomes the default name, so "  " gives
		// "新建分类".
		name = name.replace(" ", "");
		name = TextUtils.isEmpty(name) ? "新建分类" : name;
		nameEdit.setText(name);
		category.setName(name);
		// A change is any name or color difference from the snapshot. Because name is never empty
		// here, a null or empty original name satisfies the first clause, and equals is never
		// called on a null name.
		if ( (TextUtils.isEmpty(originalCategory.getName()) 
						&& !TextUtils.isEmpty(category.getName()))
				|| !originalCategory.getName().equals(category.getName())
				|| !TextUtils.equals(originalCategory.getColor(), category.getColor()) 
				) {
			// Closes any inherited dialogs before the new prompt replaces the field.
			dismissDialogs();
			dialog = DialogUtils.showConfirmDialog(getActivity(), "是否保存更改？", "放弃", "保存",
					new EditCategorySaveListener(this), new EditCategoryResetListener(this));
		}else {
			// Nothing differs, so the screen closes without asking.
			close();
		}
	}
	
	private void saveCategory(){
		// The order is trim, default, strip inner spaces, then check length, so " a b " becomes
		// "ab". Names of up to 20 characters pass; 21 are refused and the screen stays open.
		String name = nameEdit.getText().toString().trim();
		name = TextUtils.isEmpty(name) ? "新建分类" : name;
		name = name.replace(" ", "");
		if (name.length() > 20) {
			Toast.makeText(getActivity(), "分类名称应少于20个字符", Toast.LENGTH_SHORT).show();
			return;
		}
		AppComponents session = AppComponents.getInstanceOrApp();
		CategoryDao dao = session.getCategoryDao();

		// The name is set before the duplicate check, so exists sees the new name; on a duplicate
		// the screen stays open.
		category.setName(name);
		if (AppComponents.getInstanceOrApp().getCategoryDao().exists(category)) {
			Toast.makeText(getActivity(), "该分类已经存在", Toast.LENGTH_SHORT).show();
		} else {
			nameEdit.setText(name);
			SyncDao syncDao = new SyncDao(getActivity());
			Sync sync = new Sync();
			sync.setAid(accountId);
			sync.setPlatform(1);
			sync.setTime(System.currentTimeMillis());
			// Editing updates name and color by id; a type 8 sync record is queued only for cloud
			// accounts whose category stype is not -1.
			if (modify) {
				dao.updateCategory(category.getId(), category.getName(), category.getColor());
				if (cloud && category.getStype() != -1){
					sync.setType(8);
					sync.setTargetId(category.getId());
					syncDao.insert(sync);
				}
			} else {
				// Local categories get stype -1 and account id 1, which keeps them out of the sync
				// check below; cloud ones get stype 0 and the current account.
				if (cloud) {
					category.setStype(0);
					category.setAid(accountId);
				}else {
					category.setStype(-1);
					category.setAid(1);
				}
				// The DAO supplies the sequence number for this account before insert.
				category.setSeq(dao.nextSeq(accountId));
				dao.insert(category);
				// A type 7 record for a new cloud category; category.getId() is read after insert.
				if (cloud && category.getStype() != -1){
					sync.setTargetId(category.getId());
					sync.setType(7);
					syncDao.insert(sync);
				}
				// The new category's id is stored under "category_id" in the preferences file of
				// the same name.
				SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("category_id", Context.MODE_APPEND);
				mSharedPreferences.edit().putLong("category_id", category.getId()).commit();
			}
			// Reached only after a successful update or insert.
			close();
		}
	}
	
	/**
	 * Deletes through the DAO only and does not close the screen; onClick calls close after it.
	 */
	private void deleteCategory() {
		// 删除分类
		AppComponents session = AppComponents.getInstance(getActivity().getApplicationContext());
		CategoryDao dao = session.getCategoryDao();
		dao.deleteCategory(session, accountId, category.getId());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// When editing, the prompt appears only if changed is set. For a new category, any
			// non-empty trimmed name leads to confirmSave, and an empty one just closes.
			String name = nameEdit.getText().toString().trim();
			if (modify) {
				if (TextUtils.isEmpty(name) && !modify) {
					Toast.makeText(getActivity(), "分类名称不能为空", Toast.LENGTH_SHORT).show();
					return;
				}else if (changed) {
					confirmSave(name);
					return;
				}
			}else if (!TextUtils.isEmpty(name)) {
				confirmSave(name);
				return;
			}
			close();
			break;
		case R.id.title_save:
			HashMap<String, String> map = new HashMap<String, String>();
			// Logs the save to analytics as cloud or local before saving; the event is sent even
			// if saveCategory then refuses the name.
			if (cloud) {
				map.put("category type", "cloud");
				MobclickAgent.onEvent(getActivity(), "(Class)Classification situation", map);
			}else {
				map.put("category", "local");
				MobclickAgent.onEvent(getActivity(), "(Class)Classification situation", map);				
			}
			saveCategory();
			break;
		case R.id.category_delete_ll:
		case R.id.category_delete:
			// 分类中还有记录时需确认删除
			if (category.getNoteCount() > 0) {
				dismissDialogs();
				dialog = DialogUtils.showConfirmDialog(getActivity(), "分类中还有记录的事项,是否删除?", "取消", "删除",
						new EditCategoryCancelListener(this), new EditCategoryConfirmListener(this));
				// The prompt can be answered only through its buttons, not dismissed by touching
				// outside it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				return;
			}
			// The category holds no notes, so it is deleted at once and the screen closes without
			// asking.
			deleteCategory();
			close();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void cleanUp() {
		// Clears inherited dialogs, then this fragment's own dialog, and nulls the field so a
		// later call skips it.
		dismissDialogs();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
