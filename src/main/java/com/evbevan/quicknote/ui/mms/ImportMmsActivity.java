/*
 * Lets the user import text messages into a note category, either by ticking several rows and
 * confirming or by swiping one row and picking a category. loadData sets the title and first-run
 * guide, then starts MmsLoadTask with this activity; loadSmsList, lookupContactName and
 * getMmsParts read SMS rows, contact names and MMS parts as Mms data. A swipe stores the row in
 * selectedMms and opens MoveNoteActivity, and the chosen category comes back in onActivityResult.
 * Both paths end in saveNotes, which turns each Mms into a Note with image attachments copied from
 * MMS parts and inserts them as one batch.
 */
package com.evbevan.quicknote.ui.mms;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.SjApplication;
import com.evbevan.quicknote.ui.TitleActivity;
import com.evbevan.quicknote.ui.note.MoveNoteActivity;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Mms;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.service.MoreService;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.AppUtils;
import unnamed.CategoryDao;
import unnamed.DrawableLoader;
import unnamed.FileUtils;
import unnamed.FirstGuideClickListener;
import unnamed.GlobalState;
import unnamed.ImportMmsCancelListener;
import unnamed.ImportMmsConfirmListener;
import unnamed.LogUtil2;
import unnamed.MmsAttachment;
import unnamed.MmsImportAdapter;
import unnamed.MmsLoadTask;
import unnamed.MmsSwipeListener;

/**
 * 短信导入界面，支持短信批量导入，和滑动单条导入。需兼容android老版本和新版本
 * 
 */
public class ImportMmsActivity extends TitleActivity implements MmsSwipeListener, AdapterView.OnItemClickListener {

	private ThemeButtonView backButton;
	private ThemeButtonView okButton;
	private RelativeLayout titleLayout;
	private MmsListView mmsListView;
	private LinearLayout mmsLayout;
	/**
	 * Target category for batch import, read from the "cid" extra with SjApplication.b as the
	 * default.
	 */
	private Long categoryId;
	private MmsImportAdapter adapter;
	/**
	 * Row last swiped, kept while the category picker is open so onActivityResult knows which
	 * message to import.
	 */
	private Mms selectedMms;

	/** 彩信根目录的Uri */
	public final Uri mmsUri = Uri.parse("content://mms");

	/** 彩信"部分"的uri */
	private final Uri mmsPartUri = Uri.parse("content://mms/part");

	/**
	 * Static accessors that expose or replace the private adapter and list view from outside the
	 * class.
	 */
	public static MmsImportAdapter setAdapter(ImportMmsActivity activity, MmsImportAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}

	/**
	 * 导入列表中所有选中的短信到当前分类
	 */
	public static void importSelected(ImportMmsActivity activity) {
		// Nothing happens until an adapter with items exists; saveNotes still runs when no row is
		// ticked, so an empty batch inserts no notes but still reports a count of zero.
		if (activity.adapter != null && activity.adapter.items != null) {
			List<Mms> allList = activity.adapter.items;
			List<Mms> selectedList = new ArrayList<Mms>();
			for (Mms mms : allList) {
				if (mms.isSelected()) {
					selectedList.add(mms);
				}
			}
			// The success toast appears only when at least one row was ticked, and it is shown
			// before saving.
			if (!selectedList.isEmpty()) {
				Toast.makeText(activity.getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
			}
			activity.saveNotes(selectedList, activity.categoryId);
		}
	}

	public static MmsImportAdapter getAdapter(ImportMmsActivity activity) {
		return activity.adapter;
	}

	public static MmsListView getListView(ImportMmsActivity activity) {
		return activity.mmsListView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so categoryId is already set while the base class runs its
		// creation steps.
		categoryId = getIntent().getLongExtra("cid", SjApplication.b);// 获取分类ID
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mms_import_mms);

	}

	@Override
	protected void initViews() {
		okButton = getOkButton();
		backButton = getBackButton();
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mmsListView = (MmsListView) findViewById(R.id.listview);
		mmsLayout = (LinearLayout) findViewById(R.id.mms_layout);
		mmsListView.setOnItemClickListener(this);
		ImportMmsActivity.this.okButton.setVisibility(View.VISIBLE);
		// refreshTheme touches mmsLayout, titleLayout and both buttons, so it must run after they
		// are looked up.
		refreshTheme();
		mmsListView.setDivider(getResources().getDrawable(R.drawable.ic_mms_item_divider));

	}

	@Override
	protected void setListeners() {
		okButton.setOnClickListener(new ImportMmsConfirmListener(ImportMmsActivity.this));
		backButton.setOnClickListener(new ImportMmsCancelListener(ImportMmsActivity.this));

	}

	@Override
	protected void loadData() {
		// The title shows the category name only when the global index is 0; a missing category
		// leaves the title text unchanged.
		if (GlobalState.getInstance().index == 0) {
			TextView titleTv = getTitleView();
			titleTv.setVisibility(View.VISIBLE);
			Category category = new CategoryDao(getApplicationContext()).findById(categoryId);
			if (category != null) {
				titleTv.setText("导入 " + category.getName());
			}
		}
		// 首次引导
		SharedPreferences sharedPreferences = getSharedPreferences("mms", Context.MODE_PRIVATE);
		// 读取IS_FIRST_GUIDE,默认为true.
		boolean wasShowGuide = sharedPreferences.getBoolean("IS_FIRST_GUIDE", true);
		// The guide image shows while the stored flag is true, including the first run when the
		// key is absent; FirstGuideClickListener receives the preferences and the image view.
		if (wasShowGuide) {
			ImageView imgGuide = (ImageView) findViewById(R.id.img_guide);
			imgGuide.setVisibility(View.VISIBLE);
			imgGuide.setBackgroundResource(R.drawable.ic_mms_import_guide);
			imgGuide.setOnClickListener(new FirstGuideClickListener(ImportMmsActivity.this, sharedPreferences, imgGuide));
		}
		new MmsLoadTask(this, this).start();
	}

	@Override
	protected void onCleanup() {

	}

	@Override
	public final void refreshTheme() {
		// Colors come from the current theme in GlobalState, and DrawableLoader is given both a
		// resource id and a file name for each image.
		mmsLayout.setBackgroundColor(GlobalState.getInstance().getTheme().noteBgColor);
		backButton.setStateDrawables(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.ic_title_back_n, "ic_title_back_n.png"),
				DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.ic_title_back_p, "ic_title_back_p.png"));
		okButton.setStateDrawables(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.ic_title_ok_n, "ic_title_ok_n.png"),
				DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.ic_title_ok_p, "ic_title_ok_p.png"));
		titleLayout.setBackgroundDrawable(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.ic_title_bg, "ic_title_bg.png"));
	}

	/**
	 * 查询短信
	 */
	public final List<Mms> loadSmsList() {
		// Reads the whole SMS store newest first and maps each row to an Mms marked as plain SMS;
		// an exception stops the loop and returns the rows built so far, and the cursor is closed
		// in finally.
		List<Mms> mmslist = new ArrayList<Mms>();
		Uri uri = Uri.parse("content://sms");
		ContentResolver cr = getContentResolver();
		String[] projection = new String[] { "address", "body", "date", "type" };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = "date DESC";
		Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
		Map<String, String> contacts = new HashMap<String, String>();
		try {
			if (cursor.moveToFirst()) {
				do {
					File path = Environment.getExternalStorageDirectory();
					Mms mms = new Mms();
					String address = cursor.getString(cursor.getColumnIndex("address"));
					long date = cursor.getLong(cursor.getColumnIndex("date"));
					String body = cursor.getString(cursor.getColumnIndex("body"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					mms.setType(type);
					mms.setMMs(false);
					mms.setDate(date);
					mms.setNo(address);
					// A null or empty address becomes "" so the prefix checks below cannot fail;
					// setNo has already received the original value.
					if (TextUtils.isEmpty(address)) {
						address = "";
					}
					// Addresses with one of these four prefixes get a contact-name lookup, cached
					// in contacts so each distinct number is queried once per load; a failed
					// lookup gives the name "", and any other address is used as the name itself.
					if (address.startsWith("13") || address.startsWith("18") || address.startsWith("15") || address.startsWith("+86")) {
						if (!contacts.containsKey(address)) {
							String name = lookupContactName(address);
							contacts.put(address, name);
						}
						String name = contacts.get(address);
						if (TextUtils.isEmpty(name)) {
							name = "";
							mms.setName(name);
						} else {
							mms.setName(contacts.get(address));
						}
					} else {
						mms.setName(address);
					}
					mms.setBody(body);
					mms.setTime(AppUtils.formatTime(date));
					mmslist.add(mms);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			contacts.clear();
			if (cursor != null)
				cursor.close();
		}
		return mmslist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows already imported by a swipe ignore clicks, so they cannot be ticked for a second
		// batch import.
		Mms mms = (Mms) adapter.getItem(position);
		if (mms.isImport())
			return;
		mms.setSelected(!mms.isSelected());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 读取彩信文本部分的内容
	 */
	private String readPartText(String partId) {
		// Streams the part as UTF-8 text and joins lines without separators, so a part "a\nb"
		// yields "ab"; an IOException returns whatever was read so far, and a null stream gives
		// "".
		Uri uri = Uri.parse("content://mms/part/" + partId);
		ContentResolver cr = getContentResolver();
		InputStream is = null;
		StringBuilder sb = new StringBuilder();
		try {
			is = cr.openInputStream(uri);
			if (is != null) {
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				BufferedReader reader = new BufferedReader(isr);
				String temp = reader.readLine();
				while (temp != null) {
					sb.append(temp);
					temp = reader.readLine();
				}
			}
		} catch (IOException e) {}
		finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
		return sb.toString();
	}

	/**
	 * 查找联系人
	 */
	public final String lookupContactName(String phNumber) {
		String name = null;
		// Queries the phone-lookup filter for the number and returns the first match's display
		// name, or null when nothing matches or the query throws.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phNumber));
		Cursor cursor = getContentResolver().query(uri, new String[] { Contacts.DISPLAY_NAME }, "number=?", new String[] { phNumber }, null);
		try {
			if (cursor.moveToFirst()) {
				name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				return name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name;
	}

	/**
	 * 将彩信部分的内容复制到本地文件，失败时返回null
	 */
	private String copyPartToFile(String fromPath) {
		Uri fromUri = Uri.parse(fromPath);
		String toPath = FileUtils.getDirPath(getApplicationContext(), "mms") + new File(fromPath).getName();
		InputStream is = null;
		OutputStream os = null;
		try {
			is = getContentResolver().openInputStream(fromUri);
			os = new FileOutputStream(toPath);
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1 KB chunks until read returns no bytes; an IOException returns null and
			// the caller skips that attachment.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {}
			}
		}
		return toPath;
	}

	/**
	 * 获取彩信数据
	 * 
	 * @param mmsId
	 *            mms的id
	 * @return 需要解析的数据对象
	 */
	public final MmsAttachment getMmsParts(int mmsId) {
		ContentResolver cr = getContentResolver();
		String selection = new String("mid=" + mmsId);
		// Part rows are selected where mid equals mmsId; no rows or any exception returns null.
		Cursor c = cr.query(mmsPartUri, null, selection, null, null);
		MmsAttachment mms = null;
		String[] valueArray = null;
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			mms = new MmsAttachment(this);
			StringBuffer buffer = new StringBuffer();
			String path = null, body = null;
			List<String> pathList = new ArrayList<String>();
			String[] columns = null;
			do {
				String[] temp = c.getColumnNames();
				// The value and name arrays are sized from the first row and reused for every
				// later row of the same cursor.
				if (valueArray == null) {
					valueArray = new String[temp.length];
					columns = new String[temp.length];
				}
				for (int idx = 0; idx < c.getColumnCount(); idx++) {
					valueArray[idx] = c.getString(idx);
					columns[idx] = c.getColumnName(idx);
				}
				// Columns are read by position: the fourth value is matched against four image
				// MIME types and a part URI is built from the first value; for text/plain, a
				// non-null thirteenth value sends the text through readPartText, otherwise the
				// fourteenth value is taken as the body.
				if (valueArray[3].equals("image/png") || valueArray[3].equals("image/jpeg") || valueArray[3].equals("image/bmp") || valueArray[3].equals("image/jpg")) {
					path = Uri.parse("content://mms/part/" + valueArray[0]).toString();
				} else if (valueArray[3].equals("text/plain")) {
					if (valueArray[12] != null) {
						body = readPartText(valueArray[0]);
					} else {
						body = valueArray[13];
					}
				}
				// Each image part adds one URI to pathList and each non-empty text part is
				// appended with the five-quote marker, so text parts "hi" and "yo" give
				// "hi'''''yo'''''"; path and body are reset so a part of another type adds
				// nothing.
				if (!TextUtils.isEmpty(path)) {
					pathList.add(path);
					path = null;
				}
				if (!TextUtils.isEmpty(body)) {
					buffer.append(body);
					buffer.append("'''''");
					body = null;
				}
			} while (c.moveToNext());
			mms.body = buffer.toString();
			mms.paths = pathList;
			LogUtil2.logDebug("jdoe", "path  = " + buffer.toString().length());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null)
				c.close();
		}
		return mms;
	}

	/**
	 * 是否老版本 API_LEVEL < 14
	 */
	public static boolean isLegacySdk() {
		// True on API levels below 14.
		return Build.VERSION.SDK_INT < 14;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 is the request code used by onMmsSwiped; a zero category id or no swiped row ends
		// here without importing.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			Long selectedCategoryId = data.getLongExtra("data", 0L);
			if (selectedCategoryId.intValue() == 0 || selectedMms == null)
				return;
			List<Mms> tempList = new ArrayList<Mms>();
			tempList.add(selectedMms);
			saveNotes(tempList, selectedCategoryId);
			// After saving, the row is flagged as imported so onItemClick ignores it from then on.
			selectedMms.setImport(true);
			adapter.notifyDataSetChanged();
			Toast.makeText(getApplicationContext(), "导入成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds one Note per message and inserts the batch in one DAO call; replaceImage follows the
	 * category's sync setting but is forced off when the account id is 1, and the batch size is
	 * then reported through MoreService, whose failure is only printed.
	 */
	private void saveNotes(List<Mms> mmsList, Long cid) {
		List<Note> tempList = new ArrayList<Note>();
		Long aid = AccountUtils.getAid(getApplicationContext());
		boolean replaceImage = AppComponents.getInstance().getCategoryDao().isSyncEnabled(cid);
		if (aid.intValue() == 1)
			replaceImage = false;
		// 统计分类导入的个数
		Map<String, String> tempMap = new HashMap<String, String>();
		tempMap.put("count type", "mms import");
		int mmsCount = 0;
		for (Mms mms : mmsList) {
			// One analytics event is sent per message, each with the same count-type map.
			MobclickAgent.onEvent(getApplicationContext(), "Expand situation", tempMap);
			mmsCount += 1;
			Note note = new Note();
			StringBuilder builder = new StringBuilder();
			// Content starts with the contact name, or the number when the name is empty, skipping
			// the literal text "null"; with an empty name, number N and body B the content is "N
			// B", and with neither it is " B".
			if (!TextUtils.isEmpty(mms.getName())) {
				if (!mms.getName().equals("null")) {
					builder.append(mms.getName());
				}
			} else {
				if (!TextUtils.isEmpty(mms.getNo()) && !mms.getNo().equals("null")) {
					builder.append(mms.getNo());
				}
			}
			builder.append(" ");
			builder.append(mms.getBody());
			String content = builder.toString();
			note.setAid(aid);
			note.setNid(0L);
			note.setCategoryId(cid);
			note.setNoteType(1);
			note.setContent(content);
			note.setVersion(1);
			// The abstract holds at most 200 characters: a 250-character content keeps its first
			// 200, shorter content is used whole.
			note.setAbstracts(content.length() > 200 ? content.substring(0, 200) : content);
			note.setSort(AppComponents.getInstance().getNoteDao().nextSortInCategory(aid, cid));
			note.setContentSize(content.length());
			note.setCreateTime(System.currentTimeMillis());
			note.setUpdateTime(System.currentTimeMillis());
			List<Attach> attachList = new ArrayList<Attach>();
			// Each image part is copied to local storage and parts that fail to copy are dropped;
			// the size comes from the copied file while the stored path stays the part URI.
			if (mms.getPaths() != null && !mms.getPaths().isEmpty()) {
				for (String path : mms.getPaths()) {
					Attach attach = new Attach();
					attach.setAid(aid);
					attach.setAttachId(0L);
					attach.setAttachType(3);
					String toPath = copyPartToFile(path);
					if (toPath == null)
						continue;
					File f = new File(toPath);
					attach.setDocumentName(f.getName());
					attach.setSuffix("png");
					attach.setAttachSize((int) f.length());
					attach.setAttachPath(path);
					attachList.add(attach);
				}
			}
			note.setAttachs(attachList);
			tempList.add(note);
		}
		// An empty batch skips the insert.
		if (!tempList.isEmpty()) {
			AppComponents.getInstance().getNoteDao().insertNotesWithAttachs(tempList, replaceImage);
		}
		// 统计这批短信的导入个数
		try {
			MoreService moreService = new MoreService();
			moreService.statisticalContent(aid, "1", String.valueOf(mmsCount));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public final void onMmsSwiped(Mms mms) {
		// The swiped row is remembered before the category picker opens with from_import set; its
		// result returns to onActivityResult under code 111.
		selectedMms = mms;
		Intent intent = new Intent(this, MoveNoteActivity.class);
		intent.putExtra("from_import", true);
		startActivityForResult(intent, 111);
	}
}
