/*
 * Runs a screen with two pads: a handwriting pad (a FingerView plus an editable line, fingerEdit)
 * and a free doodle canvas (TuyaView); tuyaMode and updateModeViews pick which one is shown. A tap
 * on the confirm button runs saveWriting. It captures each pad that has content as a JPEG in the
 * "images" storage folder. It then either returns the file paths to the caller in the result
 * Intent or stores a new note with one attachment row per image, plus Sync rows when syncing
 * applies. Helper listeners and handlers are built with this activity and reach its private state
 * through the static accessors. The widgets that onCreate uses are assigned in initTitleBar and
 * initPadSwitch, so those must run first.
 */
package com.evbevan.quicknote.ui.note;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;
import com.evbevan.quicknote.ui.ExtButton;
import com.evbevan.quicknote.ui.ExtSwitchButton;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Sync;

import unnamed.AppComponents;
import unnamed.AccountUtils;
import unnamed.AttachDao;
import unnamed.BitmapInsertHandler;
import unnamed.ConfirmFinishClickListener;
import unnamed.ConfirmSaveClickListener;
import unnamed.DialogUtils;
import unnamed.DrawableLoader;
import unnamed.GlobalState;
import unnamed.NoteDao;
import unnamed.FileUtils;
import unnamed.SyncDao;
import unnamed.TuyaRedrawHandler;
import unnamed.WritingPadCheckListener;
import unnamed.WritingPadTouchListener;

/**
 * <p>
 * "手写"、"涂鸦"的界面
 * <p>
 * 用户结束编辑之后，程序会以图片的形式记录用户的手写和涂鸦内容。
 * 
 */
@SuppressLint("ResourceAsColor")
public class WritingPadActivity extends BaseActivity implements
		View.OnClickListener {

	// 此变量用于区分用户是在创建随手记还是在添加附件
	private boolean fromItemButton;
	/**
	 * Carries the saved image paths back to the caller, under "shouxie" for handwriting and "tuya"
	 * for the doodle; it stays null when nothing was saved in attachment mode.
	 */
	private Intent resultIntent;
	/**
	 * True shows the doodle canvas and false the handwriting pad; it is read from the "type"
	 * extra, which defaults to true.
	 */
	private boolean tuyaMode;
	private CompoundButton.OnCheckedChangeListener switchListener;
	/**
	 * Toggled by the tuya_xiangpicha button; when true, the doodle paint color is white instead of
	 * the dark grey default.
	 */
	boolean inkWhite;
	private int screenHeight;
	private int screenWidth;
	private Paint paint;

	/**
	 * Only written, through setPendingSave, by code outside this class.
	 */
	private boolean pendingSave = false;
	private boolean saveStarted = false;
	private boolean tuyaSaved = false;
	private boolean fingerSaved = false;
	private RelativeLayout fingerContainer;
	private RelativeLayout fingerLayout;
	private RelativeLayout tuyaLayout;
	private ExtSwitchButton padSwitch;

	private ExtButton spaceButton;
	private ExtButton deleteButton;
	private ExtButton newlineButton;
	private ExtButton clearButton;
	private ExtButton redoButton;
	private ExtButton albumButton;

	private FingerView fingerView;
	private TuyaView tuyaView;
	private RelativeLayout contentLayout;
	private Bitmap fingerBitmap;
	private Date fingerDate;
	private Date tuyaDate;
	private String attachNames;
	private RelativeLayout titleLayout;
	private ThemeButtonView backButton;
	private ThemeButtonView confirmButton;
	private TextView titleText;
	private Bitmap tuyaBitmap;
	private int handwritingHeight;
	private int handwritingWidth;
	private ImageView handwritingImage;
	private String fingerPath;
	/**
	 * Null until a doodle image is written. It is reset to null when writing it fails, so a null
	 * value means no doodle attachment for the note.
	 */
	private String tuyaPath;
	public EditText fingerEdit;
	private Note note;
	private NoteDao noteManager;
	Account account;

	/**
	 * Turned off when no account is found. Notes saved then are never queued for sync, whatever
	 * their category's setting.
	 */
	private boolean syncEnabled = true;
	/**
	 * Category for a new note, read from the "tuya_note_cid" extra with 0 as the default.
	 */
	Long categoryId;
	Handler fingerHandler = new BitmapInsertHandler(this);
	Handler tuyaHandler = new TuyaRedrawHandler(this);
	private Dialog backDialog = null;

	/**
	 * The static accessors below take the activity as a parameter so that classes outside it can
	 * read or change its private fields and call saveWriting.
	 */
	public static EditText getFingerEdit(WritingPadActivity writingpadactivity) {
		return writingpadactivity.fingerEdit;
	}

	public static boolean setTuyaMode(WritingPadActivity writingpadactivity,
			boolean flag) {
		writingpadactivity.tuyaMode = flag;
		return flag;
	}

	public static int getScreenHeight(WritingPadActivity writingpadactivity) {
		return writingpadactivity.screenHeight;
	}

	public static boolean setPendingSave(WritingPadActivity writingpadactivity,
			boolean flag) {
		writingpadactivity.pendingSave = flag;
		return flag;
	}

	public static int getScreenWidth(WritingPadActivity writingpadactivity) {
		return writingpadactivity.screenWidth;
	}

	public static TuyaView getTuyaView(WritingPadActivity writingpadactivity) {
		return writingpadactivity.tuyaView;
	}

	public static Dialog getBackDialog(WritingPadActivity writingpadactivity) {
		return writingpadactivity.backDialog;
	}

	/**
	 * Calls saveWriting directly and does not check or set saveStarted, so it does not stop a
	 * second save that is already under way.
	 */
	public static void triggerSave(WritingPadActivity writingpadactivity) {
		writingpadactivity.saveWriting();
	}

	public static boolean getTuyaMode(WritingPadActivity writingpadactivity) {
		return writingpadactivity.tuyaMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, which is why this comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.note_writingpad);
		Intent intent = getIntent();
		tuyaMode = intent.getBooleanExtra("type", true);
		fromItemButton = intent.getBooleanExtra("isFromItemButton", false);

		final Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		fingerLayout = (RelativeLayout) findViewById(R.id.layout_finger);
		fingerContainer = (RelativeLayout) findViewById(R.id.finger_layout);
		fingerView = new FingerView(this);
		fingerContainer.addView(fingerView);
		findViewById(R.id.finger_blank).setOnClickListener(this);

		fingerView.handler = fingerHandler;
		// handwritingHeight and handwritingWidth come from measuring the handwriting image in
		// initTitleBar; if that has not run yet, both are still 0 here.
		FingerView.setSize(screenWidth, screenHeight,
				handwritingHeight, handwritingWidth);

		fingerEdit = (EditText) findViewById(R.id.finger_edit);
		fingerEdit.setOnTouchListener(new WritingPadTouchListener(this));
		// Takes the FingerView's own Paint object, so the settings below change how that view
		// draws strokes: 15 px wide, anti-aliased, with round joins and square caps.
		paint = fingerView.paint;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(15F);
		// 手写文字的默认颜色
		paint.setColor(Color.parseColor("#3c3b3b"));
		tuyaLayout = (RelativeLayout) findViewById(R.id.layout_tuya);
		RelativeLayout tuyaViewContainer = (RelativeLayout) findViewById(R.id.tuyaview_layout);
		tuyaView = new TuyaView(this);
		// albumButton, titleText, backButton, confirmButton and padSwitch are assigned only in
		// initTitleBar and initPadSwitch, so those must have run before this point or these calls
		// fail.
		albumButton.setIcon(R.drawable.ic_tuya_xiangpicha);
		// 涂鸦文字的默认颜色
		tuyaView.paintColor = Color.parseColor("#3c3b3b");
		tuyaViewContainer.addView(tuyaView);
		// Sets up visibility for the mode taken from the Intent before the switch is set to match
		// it.
		updateModeViews();
		padSwitch.setChecked(tuyaMode);
		categoryId = getIntent().getLongExtra("tuya_note_cid", 0L);
		noteManager = new NoteDao(this);
		account = AccountUtils.getAccount(getApplicationContext());
		// Without a stored account, a placeholder Account with aid 1 is used so that notes and
		// attachments still get an owner id, and sync is turned off.
		if (account == null) {
			syncEnabled = false;
			account = new Account();
			account.setAid(1L);
		}

		titleLayout = (RelativeLayout) findViewById(R.id.writingpad_title);
		if (GlobalState.getInstance().index != 0) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
		}

		backButton.setStateDrawables(DrawableLoader.loadDrawable(
				getApplicationContext(),
				R.drawable.ic_title_back_n, "ic_title_back_n.png"),

		DrawableLoader.loadDrawable(
				getApplicationContext(),
				R.drawable.ic_title_back_p,	"ic_title_back_p.png"));
		confirmButton.setStateDrawables(DrawableLoader
				.loadDrawable(getApplicationContext(),
						R.drawable.ic_confirm_p, "ic_title_ok_n.png"),
				DrawableLoader.loadDrawable(
						getApplicationContext(),
						R.drawable.ic_confirm_p,
						"ic_title_ok_p.png"));
	}

	@Override
	protected final void initTitleBar() {
		titleText = (TextView) findViewById(R.id.txt_title_name);
		titleText.setVisibility(View.VISIBLE);

		confirmButton = (ThemeButtonView) findViewById(R.id.btn_title_right);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);
		backButton = (ThemeButtonView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		this.contentLayout = ((RelativeLayout) findViewById(R.id.layout_content));
		fingerContainer = (RelativeLayout) findViewById(R.id.finger_layout);
		this.handwritingImage = ((ImageView) findViewById(R.id.shouxieimageview));
		// Measuring with UNSPECIFIED on both axes gives the image's own size before layout has
		// happened; the result feeds FingerView.setSize in onCreate.
		this.handwritingImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		this.handwritingHeight = this.handwritingImage.getMeasuredHeight();
		this.handwritingWidth = this.handwritingImage.getMeasuredWidth();
		spaceButton = (ExtButton) findViewById(R.id.finger_blank);
		spaceButton.setIcon(R.drawable.note_writingpad_space);
		spaceButton.setOnClickListener(this);
		spaceButton.iconPadding = 10;
		deleteButton = (ExtButton) findViewById(R.id.finger_delete);
		deleteButton.setIcon(R.drawable.note_writingpad_delete_one);
		deleteButton.setOnClickListener(this);
		deleteButton.iconPadding = 10;
		newlineButton = (ExtButton) findViewById(R.id.finger_newline);
		newlineButton.setIcon(R.drawable.note_writingpad__enter);
		newlineButton.setOnClickListener(this);
		newlineButton.iconPadding = 10;
		clearButton = (ExtButton) findViewById(R.id.tuya_clear);
		clearButton.setIcon(R.drawable.note_writingpad__delete);
		clearButton.setOnClickListener(this);
		clearButton.iconPadding = 10;
		albumButton = (ExtButton) findViewById(R.id.tuya_xiangpicha);
		albumButton.setIcon(R.drawable.ic_tuya_xiangpicha);
		albumButton.setOnClickListener(this);
		albumButton.iconPadding = 10;
		redoButton = (ExtButton) findViewById(R.id.tuya_redo);
		redoButton.setIcon(R.drawable.note_writingpad_return);
		redoButton.setOnClickListener(this);
		redoButton.iconPadding = 10;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected final void initPadSwitch() {
		this.padSwitch = ((ExtSwitchButton) this.findViewById(R.id.pad_switch));
		// The listener gets this activity so that a switch change can act on the mode; what it
		// does lives in WritingPadCheckListener.
		this.switchListener = new WritingPadCheckListener(this);
		this.padSwitch.setOnCheckedChangeListener(this.switchListener);
	}

	/**
	 * Keeps the dialog in backDialog so that the two confirm listeners, which get this activity,
	 * can reach it through getBackDialog.
	 */
	private void showBackDialog() {
		backDialog = DialogUtils.showConfirmDialog(this,
				getString(R.string.writingpad_back_dialog_tip),
				getString(R.string.writingpad_back_dialog_tip_cancel),
				getString(R.string.writingpad_back_dialog_tip_save),
				new ConfirmFinishClickListener(this),
				new ConfirmSaveClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.btn_back:
			// Any text, even if it is only spaces, counts as content here, so a pad holding a
			// single space asks before closing.
			if (TextUtils.isEmpty(fingerEdit.getText().toString())
					&& !TuyaView.hasContent()) {
				finish();
			} else {
				showBackDialog();
			}
			return;
		case R.id.btn_title_right:
			// The flag is cleared only when a save fails and the screen stays open; it
			// stops a second tap from saving twice.
			if (!saveStarted) {
				saveStarted = true;
				saveWriting();
			}
			return;
		case R.id.finger_blank:
			SpannableString spaceString = new SpannableString(" ");
			fingerEdit.append(spaceString);
			return;
		case R.id.finger_newline:
			SpannableString newLine = new SpannableString("\n");
			fingerEdit.append(newLine);
			return;
		case R.id.finger_delete:
			Editable editable = fingerEdit.getText();
			// getSelectionEnd returns -1 when there is no selection, and 0 when the cursor is at
			// the start; the check below skips both cases.
			int selectionEnd = fingerEdit.getSelectionEnd();
			if (selectionEnd > 0) {
				// Deletes the character before the cursor by rebuilding the text. For example,
				// with "abcd" and the cursor at 3, the prefix "ab" is set, "d" is appended, and
				// the cursor moves to 2, which gives "abd".
				CharSequence subCharSquence1 = editable.subSequence(0,
						selectionEnd - 1);
				CharSequence subString2 = editable.subSequence(selectionEnd,
						editable.length());
				fingerEdit.setText(subCharSquence1);
				fingerEdit.append(subString2);
				fingerEdit.setSelection(selectionEnd - 1);
			}
			return;
		case R.id.tuya_xiangpicha:
			// Each tap flips the paint color and the button icon together, so the icon always
			// shows which color is active.
			inkWhite = !inkWhite;
			if (inkWhite) {
				albumButton.setIcon(R.drawable.ic_tuya_xiangpicha_s);
				// 涂鸦界面画笔颜色由深灰色变为白色
				tuyaView.paintColor = Color.parseColor("#ffffff");
			} else {
				// 涂鸦界面画笔颜色由白色变为深灰色
				tuyaView.paintColor = Color.parseColor("#3c3b3b");
				albumButton.setIcon(R.drawable.ic_tuya_xiangpicha);
			}
			return;
		case R.id.tuya_clear:
			// Sends code 2 to tuyaHandler, and the redo case below sends code 1; TuyaRedrawHandler
			// decides what each code does to the canvas.
			Message message = new Message();
			message.what = 2;
			tuyaHandler.sendMessage(message);
			return;

		case R.id.tuya_redo:
			Message message1 = new Message();
			message1.what = 1;
			this.tuyaHandler.sendMessage(message1);
			return;
		}

	}

	/**
	 * Handles the handwriting image first and the doodle second. A failure in the doodle step is
	 * caught inside and only drops the doodle, while any other failure reaches the outer catch,
	 * which keeps the screen open and clears saveStarted.
	 */
	private void saveWriting() {
		try {
			// Handwriting is saved only when the text has characters other than whitespace; an
			// empty or all-space pad leaves fingerPath unchanged.
			if (fingerEdit.getText().toString().trim().length() > 0) {
				fingerSaved = true;
				if (fingerBitmap != null) {
					fingerBitmap = null;
				}
				// The image is the EditText's drawing cache, so it contains exactly what the field
				// is showing.
				if (!fingerEdit.isDrawingCacheEnabled()) {
					fingerEdit.setDrawingCacheEnabled(true);
					fingerEdit.buildDrawingCache();
				}
				fingerEdit.setFocusable(false);
				fingerBitmap = fingerEdit.getDrawingCache();
				if (fingerBitmap != null) {
					String imagesPath = FileUtils
							.getStoragePath("images");
					// A null storage path skips the handwriting file without any message, so
					// fingerPath stays null for this attempt.
					if (imagesPath != null) {
						File imageFile = new File(imagesPath);
						if (!imageFile.exists()) {
							imageFile.mkdirs();
						}
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyyMMdd-HHmmss");
						// The timestamp is fixed on the first attempt, one second ahead of now, so
						// a retry after a failed save writes to the same file name instead of a
						// new one.
						if (fingerDate == null) {
							fingerDate = new Date(System.currentTimeMillis() + 1000L);
						}
						String fingerImgName = sdf.format(fingerDate);
						fingerPath = imageFile + "/" + fingerImgName + ".jpg";
						FileOutputStream fos = new FileOutputStream(fingerPath);
						try {
							fingerBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									fos);
						} finally {
							fos.close();
						}
						// When creating a note, file names are added to attachNames, each ending
						// in a semicolon. In attachment mode the full path goes into the result
						// Intent instead.
						if (!fromItemButton) {
							if (attachNames == null) {
								attachNames = "";
							}
							attachNames += fingerImgName + ".jpg;";
						} else {
							if (resultIntent == null) {
								resultIntent = new Intent();
							}
							resultIntent.putExtra("shouxie", fingerPath);
						}
						fingerBitmap = null;
						fingerEdit.setFocusable(true);
						fingerEdit.setFocusableInTouchMode(true);
						fingerEdit.requestFocus();
					}
				}
			}
			try {
				// TuyaView.hasContent is a static check, so it does not depend on which tuyaView
				// instance is being captured.
				if (TuyaView.hasContent()) {
					tuyaSaved = true;
					if (tuyaBitmap != null) {
						tuyaBitmap = null;
					}
					if (!tuyaView.isDrawingCacheEnabled()) {
						tuyaView.setDrawingCacheEnabled(true);
						tuyaView.buildDrawingCache();
					}
					tuyaView.setFocusable(false);
					tuyaBitmap = tuyaView.getDrawingCache();
					if (tuyaBitmap != null) {
						String imagesPath = FileUtils
								.getStoragePath("images");
						if (imagesPath != null) {
							File imageFile = new File(imagesPath);
							if (!imageFile.exists()) {
								imageFile.mkdirs();
							}

							// This pattern has no dash, unlike the handwriting one, so doodle and
							// handwriting files saved in the same second still get different
							// names.
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							if (tuyaDate == null) {
								tuyaDate = new Date(System.currentTimeMillis());
							}
							String tuyaImgName = format.format(tuyaDate);
							tuyaPath = imagesPath + "/" + tuyaImgName + ".jpg";
							FileOutputStream fos = new FileOutputStream(
									tuyaPath);
							try {
								tuyaBitmap.compress(Bitmap.CompressFormat.JPEG,
										100, fos);
							} finally {
								fos.close();
							}

							if (!fromItemButton) {
								if (attachNames == null) {
									attachNames = "";
								}
								attachNames += tuyaImgName + ".jpg;";
							} else {
								if (resultIntent == null) {
									// Unlike the handwriting branch, which creates a new Intent,
									// this one reuses the Intent that started the activity when no
									// result Intent exists yet.
									resultIntent = getIntent();
								}
								resultIntent.putExtra("tuya", tuyaPath);
							}

							tuyaBitmap = null;
							tuyaView.setFocusable(true);
							tuyaView.setFocusableInTouchMode(true);
							tuyaView.requestFocus();
						} else {
							// No doodle file is written in this case and tuyaPath stays as it was.
							Toast.makeText(this,
									"找不到SD卡，将存储到手机内存", Toast.LENGTH_SHORT)
									.show();
						}

					}
				}
			} catch (Exception e) {
				tuyaPath = null;
				if (resultIntent != null) {
					resultIntent.removeExtra("tuya");
				}
			} catch (OutOfMemoryError e) {
				tuyaPath = null;
				if (resultIntent != null) {
					resultIntent.removeExtra("tuya");
				}
			}
			// The result is RESULT_OK even when no image was produced, and the data Intent is null
			// in that case.
			setResult(RESULT_OK, resultIntent);
			if (!fromItemButton) {
				// At least one path is non-null here. So if fingerAttach is never built below,
				// tuyaPath was set and tuyaAttach exists, which the attach choice further down
				// depends on.
				if (tuyaPath != null || fingerPath != null) {
					note = new Note();
					note.setAid(account.getAid());
					note.setCategoryId(categoryId);
					note.setNid(0L);
					note.setNoteType(5);
					note.setVersion(1);
					note.setSort(noteManager.nextSortInCategory(account.getAid(),
							this.categoryId));
					// The note is inserted before its attachments, and note.getId() is then copied
					// into each attachment's nid and into the Sync targets.
					noteManager.insertNote(note);
					AttachDao attachDao = new AttachDao(
							getApplicationContext());
					Attach fingerAttach = null;
					File fingerFile;
					Attach tuyaAttach;
					int attachSize = 0;
					if (fingerPath != null) {
						fingerFile = new File(fingerPath);
						fingerAttach = new Attach();
						fingerAttach.setAid(account.getAid());
						fingerAttach.setAttachId(0L);
						fingerAttach.setAttachType(5);
						fingerAttach.setSuffix("jpg");
						fingerAttach.setOldName(fingerFile.getName());
						fingerAttach.setAttachPath(fingerPath);
						fingerAttach.setAttachSize((int) fingerFile.length());
						// attachSize adds up both file lengths in bytes, cast to int, and feeds
						// the note size below.
						attachSize += (int) fingerFile.length();
						fingerAttach.setNid(note.getId());
						attachDao.insert(fingerAttach);
					}

					File tuyaFile;
					if (tuyaPath != null) {
						tuyaFile = new File(tuyaPath);
						tuyaAttach = new Attach();
						tuyaAttach.setAid(account.getAid());
						tuyaAttach.setAttachId(0L);
						tuyaAttach.setAttachType(5);
						tuyaAttach.setSuffix("jpg");
						tuyaAttach.setOldName(tuyaFile.getName());
						tuyaAttach.setAttachPath(tuyaPath);
						tuyaAttach.setAttachSize((int) tuyaFile.length());
						attachSize += (int) tuyaFile.length();
						tuyaAttach.setNid(note.getId());
						attachDao.insert(tuyaAttach);
					} else {
						tuyaAttach = null;
					}
					// The note points at one attachment only: the handwriting one when it exists,
					// otherwise the doodle.
					if (fingerAttach != null) {
						note.setAttach(fingerAttach.getId());
						note.setAttachSize(fingerAttach.getAttachSize());
					} else {
						note.setAttach(tuyaAttach.getId());
						note.setAttachSize(tuyaAttach.getAttachSize());
					}
					StringBuffer noteTitleBuf = new StringBuffer();
					Date date = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM月dd日 HH:mm", Locale.getDefault());
					formatter.format(date);
					// The title is the current time with a space on each side, 14 characters in
					// all. With attachments of 30000 and 20000 bytes, noteSize becomes 14 + 50000
					// = 50014.
					noteTitleBuf.append(" " + formatter.format(date) + " ");
					String title = noteTitleBuf.toString();
					note.setContent(title);
					// Abstracts are capped at 200 characters; the title is far shorter, so it is
					// used as it is.
					note.setAbstracts(title.length() > 200 ? title.substring(0,
							200) : title);
					note.setNoteSize(title.length() + attachSize);
					noteManager.update(note);
					boolean syncable = AppComponents.getInstance().getCategoryDao()
							.isSyncEnabled(note.getCategoryId());
					// Listeners are notified of the new note whether or not it is queued for sync.
					GlobalState.getInstance().getChangeNotifier()
							.notifyChange(1, note.getId());
					// Sync rows are written only when an account exists and the note's category
					// has sync enabled. There is one type-1 row for the note and one type-4 row
					// for each attachment that was stored.
					if (syncEnabled && syncable) {
						SyncDao syncDao = new SyncDao(
								getApplicationContext());
						Sync sync = new Sync();
						sync.setTargetId(note.getId());
						sync.setType(1);
						sync.setPlatform(1);
						sync.setAid(account.getAid());
						syncDao.insert(sync);
						if (tuyaAttach != null) {
							Sync tuyaSync = new Sync();
							tuyaSync.setTargetId(tuyaAttach.getId());
							tuyaSync.setType(4);
							tuyaSync.setPlatform(1);
							tuyaSync.setAid(account.getAid());
							syncDao.insert(tuyaSync);
						}
						if (fingerAttach != null) {
							Sync fingerSync = new Sync();
							fingerSync.setTargetId(fingerAttach.getId());
							fingerSync.setType(4);
							fingerSync.setPlatform(1);
							fingerSync.setAid(account.getAid());
							syncDao.insert(fingerSync);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			saveStarted = false;
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		} catch (OutOfMemoryError e) {
			saveStarted = false;
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The screen closes once saving succeeds.
		finish();
	}

	/**
	 * Exactly one set of controls is visible at a time: the line buttons (space, delete, newline)
	 * with the handwriting pad, and clear, redo and the color toggle with the doodle canvas.
	 */
	public final void updateModeViews() {
		
		// 根据当前模式切换手写和涂鸦的界面
		titleText.setText(tuyaMode ? "涂鸦" : "手写");
		fingerLayout.setVisibility(tuyaMode ? View.GONE : View.VISIBLE);
		tuyaLayout.setVisibility(tuyaMode ? View.VISIBLE : View.GONE);
		newlineButton.setVisibility(tuyaMode ? View.GONE : View.VISIBLE);
		deleteButton.setVisibility(tuyaMode ? View.GONE : View.VISIBLE);
		spaceButton.setVisibility(tuyaMode ? View.GONE : View.VISIBLE);
		clearButton.setVisibility(tuyaMode ? View.VISIBLE : View.GONE);
		redoButton.setVisibility(tuyaMode ? View.VISIBLE : View.GONE);
		albumButton.setVisibility(tuyaMode ? View.VISIBLE : View.GONE);
	}

	/**
	 * 拦截用户操作，监听KeyCode
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Text is trimmed here, so a pad holding only spaces and no doodle closes without the
			// confirm dialog.
			if (TextUtils.isEmpty(fingerEdit.getText().toString().trim())
					&& !TuyaView.hasContent()) {
				finish();
			} else {
				showBackDialog();
			}
			// The back key is always consumed, so the default back handling never runs and the
			// activity closes only through finish or the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Left empty: everything this screen shows comes from the drawing views, and nothing is read
	 * back from storage.
	 */
	@Override
	protected final void loadData() {
	}

	@Override
	protected final void refreshData() {
	}
}
