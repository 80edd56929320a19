/*
 * Provides the shared editing screen for a note, which subclasses complete through initViews,
 * initHeader and loadNote. The bottom bar reports tool commands to onToolSelected, which opens a
 * reminder, focuses the remark, records audio into a timestamped file, opens the camera, or builds
 * the more-menu popup. That popup's buttons come back through onClick for pinning, sharing,
 * moving, handwriting, picking images, pasting and speech input. The attaches list feeds sharing,
 * the image viewer opened by onItemClick, and bindAttachToNote. resetWidgetBackground2 may run
 * only once the view exists, because it reads the title, header and bottom-bar views.
 */
package com.evbevan.quicknote.ui.note;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BottomMenuSoftInputFragment;
import com.evbevan.quicknote.ui.camera.CameraNoteActivity;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.imageselector.SelectorImageActivity;
import com.evbevan.quicknote.ui.record.RecordConversationView;
import com.evbevan.quicknote.ui.record.RecordGeneralView;
import com.evbevan.quicknote.ui.record.RecordPlayerView;
import com.evbevan.quicknote.ui.record.RecordView;
import com.evbevan.quicknote.ui.remind.RemindActivity;
import com.evbevan.quicknote.ui.theme.ThemeEditView;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;

import unnamed.AccountUtils;
import unnamed.AppUtils;
import unnamed.DrawableLoader;
import unnamed.FileUtils;
import unnamed.GlobalState;
import unnamed.ItemActionListener;
import unnamed.LogUtil2;
import unnamed.NoteFragmentBackHandler;
import unnamed.PathPickedListener;
import unnamed.RecordFinishedListener;
import unnamed.SaveCancelClickListener;
import unnamed.ShareDialog;
import unnamed.ConversationCountdownTask;
import unnamed.PermissionCheckTimerTask;
import unnamed.StartClickListener;
import unnamed.StopClickListener;
import unnamed.BackClickListener;
import unnamed.ConsumeTouchListener;
import unnamed.ToolSelectListener;

/**
 * Serves as the listener for bottom-bar tools, the popup buttons and the attachment list rows at
 * once, so onClick tells sources apart by comparing view references and onItemClick by row index.
 */
public abstract class NoteFragment extends BottomMenuSoftInputFragment implements
		ToolSelectListener, View.OnClickListener, AdapterView.OnItemClickListener {
	protected RelativeLayout titleLayout;
	protected ThemeImageView backButton;
	protected ThemeImageView rightButton;

	/**
	 * This class only reads it, passing it to RemindActivity as the "remind" extra.
	 */
	protected Remind remind;
	/**
	 * Pinned state. The popup's top button flips it, and the next popup shows it as that button's
	 * selection.
	 */
	protected boolean topped;
	protected Long categoryId;

	public Note note;
	public boolean isNewNote;
	/**
	 * Must be non-null before bindAttachToNote, addAttach, sharing or a row click. Its order
	 * matches the list rows after the header, so row i+1 is attaches.get(i).
	 */
	public ArrayList<Attach> attaches;
	public Account account;
	public HomeActivity homeActivity;
	public ItemActionListener presenter;

	ListView noteListView;
	LinearLayout headerView;

	TextView remindText;
	TextView updateTimeText;
	public EditText contentEdit;
	ThemeImageView shareButton, moveButton, handwriteButton, photoButton,
			pasteButton, voiceButton;
	/**
	 * Null until command 4 first builds it. Each later command 4 replaces it with a new popup.
	 */
	PopupWindow moreMenu = null;
	/**
	 * Like the other popup buttons, stays null until the popup is first built; onClick compares
	 * the clicked view against these references.
	 */
	ThemeImageView topButton = null;
	public RecordView recordView;
	/**
	 * When true, taps on list rows do nothing.
	 */
	boolean isLocked;
	EditText remarkEdit;
	boolean accountOk = true;
	public Handler handler = new Handler();
	/**
	 * Receives this fragment as its tool listener in onViewCreated. Its anchorView and measured
	 * height position the popup.
	 */
	protected BottomButton bottomButton;

	/**
	 * Casts the host to HomeActivity, so any other host throws ClassCastException. With no stored
	 * account, accountOk is cleared and a new Account with aid 1 stands in, so addAttach can still
	 * read an aid.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.homeActivity = (HomeActivity) activity;
		this.account = AccountUtils.getAccount(getActivity()
				.getApplicationContext());
		if (account == null) {
			accountOk = false;
			account = new Account();
			account.setAid(1L);
		}
	}

	/**
	 * Installs a back handler bound to this fragment on the activity. onDestroyView clears it
	 * again, so the activity stops routing back presses here once the view is gone.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		homeActivity.secondaryBackHandler = new NoteFragmentBackHandler(this);
		return inflater.inflate(R.layout.note_create, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
		backButton = (ThemeImageView) view.findViewById(R.id.btn_back);
		rightButton = (ThemeImageView) view.findViewById(R.id.btn_title_right);
		// The header is inflated with no parent, apart from the fragment layout, so the content
		// and remark edits must be looked up in headerView rather than in view.
		headerView = (LinearLayout) LayoutInflater.from(view.getContext())
				.inflate(R.layout.note_header, null);
		noteListView = (ListView) view.findViewById(R.id.listview_note);

		remindText = (TextView) view.findViewById(R.id.txt_remind);
		updateTimeText = (TextView) view.findViewById(R.id.txt_update_time);
		contentEdit = (EditText) headerView
				.findViewById(R.id.edt_note_content);
		remarkEdit = (EditText) headerView.findViewById(R.id.edt_note_remark);
		recordView = (RecordView) view.findViewById(R.id.recordview);
		bottomButton = (BottomButton) view
				.findViewById(R.id.layout_bottom_button);

		backButton.setOnClickListener(new SaveCancelClickListener(this));
		rightButton.setOnClickListener(new BackClickListener(this));
		getView().setOnTouchListener(new ConsumeTouchListener(this));
		bottomButton.listener = this;
		// The subclass hooks run only after every field above is bound. resetWidgetBackground2
		// comes last because it styles views found here and in headerView.
		initViews();
		initHeader();
		contentEdit.setTextSize(HomeActivity.sDensityScale);
		resetWidgetBackground2();
	}

	/**
	 * Calls super first, then hands the result to the social SSO handler registered for this
	 * request code. Codes with no SSO handler pass through untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.szqd.quicknote", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	protected abstract void initViews();

	protected abstract void initHeader();

	// 优先取类型 3、5、2 的附件，否则取第一个类型 4 或 8 的附件
	protected final Note bindAttachToNote(Note note) {
		// Records whether a type 4 or 8 attachment was already taken, so only the first one
		// counts. Example: types [8 id 10, 4 id 11, 3 id 12] first set id 10, then id 12 overrides
		// it and the loop stops. [4 id 7, 8 id 9] leave id 7. With no matching type, the note's
		// attach stays as it was.
		boolean setAudio = false;
		for (Attach attach : attaches) {
			if (attach.getAttachType() == 3
					|| attach.getAttachType() == 5
					|| attach.getAttachType() == 2) {
				note.setAttach(attach.getId());
				break;
			} else if (attach.getAttachType() == 4
					|| attach.getAttachType() == 8) {
				if (!setAudio) {
					setAudio = true;
					note.setAttach(attach.getId());
				}
			}
		}
		return note;
	}

	public abstract void loadNote();

	/**
	 * Final and empty, so subclasses cannot react to the soft keyboard hiding.
	 */
	@Override
	protected final void onSoftInputHidden() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		homeActivity.secondaryBackHandler = null;

		hideSoftInput();
	}

	/**
	 * Handles commands 0 to 4 from the bottom bar and ignores any other value. Each branch first
	 * logs an analytics event whose value is "comprehensive" for a new note and "modify"
	 * otherwise.
	 */
	@Override
	public final void onToolSelected(int command) {
		HashMap<String, String> event = new HashMap<String, String>();
		switch (command) {
		case 0:
			if (isNewNote) {
				event.put("remind", "comprehensive");
			} else {
				event.put("remind", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Operate situation", event);

			Intent intent = new Intent(getActivity(), RemindActivity.class);
			intent.putExtra("remind", remind);
			// Request code 102. This class's onActivityResult only forwards results to the SSO
			// handler.
			startActivityForResult(intent, 102);
			break;

		case 1:
			if (isNewNote) {
				event.put("remark", "comprehensive");
			} else {
				event.put("remark", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Add content situation",
					event);
			// A remark that already has text gets focus and the keyboard, with the cursor placed
			// after its last character. An empty remark only hides the keyboard.
			if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
				EditText editText = remarkEdit;
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				InputMethodManager m = (InputMethodManager) homeActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(editText, 0);
				editText.setSelection(remarkEdit.getText().length());
			} else {
				hideSoftInput();
			}
			break;

		case 2: {
			if (isNewNote) {
				event.put("record note", "comprehensive");
			} else {
				event.put("record note", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Add content situation",
					event);
			RecordView recordView = this.recordView;
			PathPickedListener pathPickedListener = new PathPickedListener(this);
			// Hides any earlier recording panel, then finds it again by id. On the first run the
			// ViewStub is inflated, which replaces the stub, so later runs find the panel by id
			// instead.
			if (recordView.generalView != null) {
				recordView.generalView.setVisibility(View.GONE);
			}
			recordView.generalView = null;
			recordView.generalView = (RecordGeneralView) recordView
					.findViewById(R.id.recordgeneralview);
			if (recordView.generalView == null) {
				recordView.generalView = (RecordGeneralView) ((ViewStub) recordView
						.findViewById(R.id.viewstub_recoder_general)).inflate();
			}
			recordView.generalView.recordListener = recordView.recordCallback;
			RecordGeneralView generalView = recordView.generalView;
			// Without external storage, the panel is discarded before any recorder is created.
			if (!FileUtils.isSdCardAvailable()) {
				Toast.makeText(generalView.getContext(), "没有sdcard卡",
						Toast.LENGTH_SHORT).show();
				generalView.discard();
				break;
			}
			GlobalState.getInstance().active = true;
			// abortRecording leaves the recorder null, so the next attempt after a failure gets a
			// fresh MediaRecorder.
			if (generalView.recorder == null) {
				generalView.recorder = new MediaRecorder();
			}
			if (generalView.recorder == null) {
				generalView.discard();
			}
			GlobalState.getInstance().active = true;
			// MediaRecorder needs this order: source, then output format, then encoder, then
			// output file, all before prepare and start. AMR-NB is an 8 kHz codec, which is why
			// the sampling rate is 8000.
			generalView.recorder
					.setAudioSource(MediaRecorder.AudioSource.MIC);
			generalView.recorder
					.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			generalView.recorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			generalView.recorder.setAudioSamplingRate(8000);
			String dir = FileUtils.getDirectory(generalView.getContext(),
					"radios");
			// The file goes into the "radios" directory under a timestamp name with an .amr
			// extension, matching the chosen format.
			generalView.recordFile = new File(dir, RecordView.createTimestampName()
					+ ".amr");
			generalView.recorder.setOutputFile(generalView.recordFile
					.toString());
			// On failure the recorder is released and the view discarded; the view below is not shown.
			try {
				generalView.recorder.prepare();
				generalView.recorder.start();
				// On success the elapsed count and its label restart at zero, and a timer task
				// first runs one second after start, then every second.
				generalView.elapsedSeconds = 0;
				generalView.timeText.setText("00:00");
				generalView.timer = new Timer();
				PermissionCheckTimerTask timerTask = new PermissionCheckTimerTask(generalView);
				generalView.timer.schedule(timerTask, 1000L, 1000L);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				abortRecording(generalView);
				break;
			} catch (IOException e) {
				e.printStackTrace();
				abortRecording(generalView);
				break;
			}
			recordView.generalView.setVisibility(View.VISIBLE);
			// This replaces the recordCallback set earlier, so the picked-path listener is the
			// one left in place.
			recordView.generalView.recordListener = pathPickedListener;
			break;
		}

		case 3:
			if (isNewNote) {
				event.put("take photo note", "comprehensive");
			} else {
				event.put("take photo note", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Add content situation",
					event);
			// Request code 17 opens the camera screen.
			Intent intent2 = new Intent(homeActivity, CameraNoteActivity.class);
			startActivityForResult(intent2, 17);
			break;

		case 4:
			// Hides the keyboard first. The popup and all seven buttons are rebuilt from note_more
			// on every press, so the button fields always point at the current popup.
			hideSoftInput();
			View view = homeActivity.getLayoutInflater().inflate(
					R.layout.note_more, null);
			moreMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			topButton = (ThemeImageView) view.findViewById(R.id.edit_topimgbtn);
			// The top and move buttons receive three drawables through setSelectableDrawables. The
			// other five receive two through setStateDrawables.
			topButton.setSelectableDrawables(DrawableLoader.loadDrawable(this.homeActivity,
					R.drawable.edit_more_top_norme, "edit_more_top_norme.png"),
					DrawableLoader.loadDrawable(this.homeActivity,
							R.drawable.edit_more_top_down,
							"edit_more_top_down.png"), DrawableLoader
							.loadDrawable(this.homeActivity,
									R.drawable.edit_more_top_select,
									"edit_more_top_select.png"));
			shareButton = (ThemeImageView) view
					.findViewById(R.id.edit_shareimgbtn);
			shareButton
					.setStateDrawables(DrawableLoader.loadDrawable(this.homeActivity,
							R.drawable.edit_more_share_norme,
							"edit_more_share_norme.png"), DrawableLoader
							.loadDrawable(this.homeActivity,
									R.drawable.edit_more_share_down,
									"edit_more_share_down.png"));
			moveButton = (ThemeImageView) view.findViewById(R.id.edit_move_file);
			moveButton.setSelectableDrawables(DrawableLoader.loadDrawable(this.homeActivity,
					R.drawable.edit_more_move_norme,
					"edit_more_move_norme.png"), DrawableLoader
					.loadDrawable(this.homeActivity,
							R.drawable.edit_more_move_down,
							"edit_more_move_down.png"), DrawableLoader
					.loadDrawable(this.homeActivity,
							R.drawable.edit_more_move_seleced,
							"edit_more_move_select.png"));
			handwriteButton = (ThemeImageView) view.findViewById(R.id.tool_shouxie);
			handwriteButton.setStateDrawables(DrawableLoader.loadDrawable(this.homeActivity,
					R.drawable.edit_more_scrawl_norme,
					"edit_more_scrawl_norme.png"), DrawableLoader
					.loadDrawable(this.homeActivity,
							R.drawable.edit_more_scrawl_down,
							"edit_more_scrawl_down.png"));
			photoButton = (ThemeImageView) view.findViewById(R.id.tool_xuan_tu);
			photoButton.setStateDrawables(DrawableLoader.loadDrawable(this.homeActivity,
					R.drawable.edit_more_tackphoto_norme,
					"edit_more_tackphoto_norme.png"), DrawableLoader
					.loadDrawable(this.homeActivity,
							R.drawable.edit_more_tackphoto_down,
							"edit_more_tackphoto_down.png"));
			pasteButton = (ThemeImageView) view.findViewById(R.id.tool_paste);
			pasteButton.setStateDrawables(DrawableLoader.loadDrawable(this.homeActivity,
					R.drawable.edit_more_paste_norme,
					"edit_more_paste_norme.png"), DrawableLoader
					.loadDrawable(this.homeActivity,
							R.drawable.edit_more_paste_down,
							"edit_more_paste_down.png"));
			voiceButton = (ThemeImageView) view
					.findViewById(R.id.edit_recorder_conversation);
			voiceButton
					.setStateDrawables(DrawableLoader
							.loadDrawable(
									this.homeActivity,
									R.drawable.edit_more_recorder_conversation_n,
									"edit_more_recorder_conversation_n.png"),
							DrawableLoader
									.loadDrawable(
											this.homeActivity,
											R.drawable.edit_more_recorder_conversation_p,
											"edit_more_recorder_conversation_p.png"));

			// All seven buttons report to onClick, which tells them apart by reference.
			topButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			moveButton.setOnClickListener(this);
			handwriteButton.setOnClickListener(this);
			photoButton.setOnClickListener(this);
			pasteButton.setOnClickListener(this);
			voiceButton.setOnClickListener(this);

			// Shows the current pinned state, which onClick flips.
			topButton.setSelected(topped);
			// A background drawable together with focusable and outside-touchable lets a tap
			// outside the popup dismiss it.
			moreMenu.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.note_popwindows_bg));
			moreMenu.setFocusable(true);
			moreMenu.setOutsideTouchable(true);
			moreMenu.update();
			// The anchor only supplies a window, and the offsets count from the bottom-right
			// corner. Example: with a bottom bar measured at 120 px, the popup sits 3 px from the
			// right edge and 122 px above the bottom, just over the bar.
			moreMenu.showAtLocation(bottomButton.anchorView, Gravity.BOTTOM
					| Gravity.RIGHT, 3, bottomButton.getMeasuredHeight() + 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Releases the recorder and nulls it so the next record command builds a new one, then shows a
	 * short toast and discards the panel.
	 */
	private void abortRecording(RecordGeneralView generalView) {
		generalView.recorder.release();
		generalView.recorder = null;
		Toast.makeText(generalView.getContext(), "录音失败",
				Toast.LENGTH_SHORT).show();
		generalView.discard();
	}

	/**
	 * Does nothing when no file exists at the path. A new attachment takes the account's aid and
	 * attachId 0 and goes to the end of attaches, keeping the list aligned with the rows after the
	 * header. The file length is stored narrowed to int.
	 */
	public void addAttach(String attachPath, int attachType) {
		File f = new File(attachPath);
		if (f.exists()) {
			Attach attach = new Attach();
			attach.setAid(account.getAid());
			attach.setAttachId(0L);
			attach.setAttachType(attachType);
			attach.setAttachPath(attachPath);
			attach.setDocumentName(Attach.getDocumentName(f.getName()));
			attach.setSuffix(Attach.getSuffixName(attachPath));
			attach.setAttachSize((int) f.length());
			attaches.add(attach);
		}
	}

	/**
	 * Handles the popup buttons built in command 4, matching them by reference, and every branch
	 * logs an analytics event first. The popup is dismissed at the end, except when sharing
	 * returns early for empty content, which leaves it open.
	 */
	@Override
	public void onClick(View view) {
		HashMap<String, String> event = new HashMap<String, String>();
		if (view == topButton) {
			if (isNewNote) {
				event.put("top note", "comprehensive");
			} else {
				event.put("top note", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Operate situation", event);
			// Only flips the flag. The top button shows it the next time the popup is built.
			topped = !topped;
		} else if (view == shareButton) {
			if (isNewNote) {
				event.put("forward note", "comprehensive");
			} else {
				event.put("forward note", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Operate situation", event);
			if (TextUtils.isEmpty(contentEdit.getText().toString())) {
				Toast.makeText(getActivity(), "无记事内容", Toast.LENGTH_SHORT).show();
				return;
			}

			// 取得附件的文件路径，以分号分隔
			StringBuilder attachs = new StringBuilder();
			for (Attach attach : attaches) {
				if ((attach.getAttachType() == 5
						|| attach.getAttachType() == 3 || attach
						.getAttachType() == 2)) {
					if (TextUtils.isEmpty(attach.getAttachPath()))
						continue;
					attachs.append(attach.getAttachPath());
					attachs.append(";");
				}
			}

			// String.split drops the trailing empty piece left by the final separator. Example:
			// "a.jpg;b.png;" yields two paths. With no qualifying attachment, path stays null.
			String[] path = null;
			if (!TextUtils.isEmpty(attachs)) {
				path = attachs.toString().split(";");
			}
			ShareDialog shareDialog = new ShareDialog(getActivity());
			shareDialog.showShare(getActivity(), contentEdit.getText().toString(),
					path);
		} else if (view == moveButton) {
			if (isNewNote) {
				event.put("move note", "comprehensive");
			} else {
				event.put("move note", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Operate situation", event);
			Intent intent = new Intent(getActivity(), MoveNoteActivity.class);
			// Request code 51, with categoryId passed as the "cid" extra.
			intent.putExtra("cid", categoryId);
			startActivityForResult(intent, 51);
		} else if (view == handwriteButton) {
			if (isNewNote) {
				event.put("handwritten graffiti note", "comprehensive");
			} else {
				event.put("handwritten graffiti note", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Add content situation",
					event);
			Intent intent = new Intent(getActivity(), WritingPadActivity.class);
			// Request code 68, with isFromItemButton set to true.
			intent.putExtra("isFromItemButton", true);
			startActivityForResult(intent, 68);
		} else if (view == photoButton) {
			if (isNewNote) {
				event.put("select picture note", "comprehensive");
			} else {
				event.put("select picture note", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Add content situation",
					event);
			Intent intent2 = new Intent(homeActivity,
					SelectorImageActivity.class);
			// Request code 34 opens the image selector.
			startActivityForResult(intent2, 34);
		} else if (view == pasteButton) {
			if (isNewNote) {
				event.put("paste note", "comprehensive");
			} else {
				event.put("paste note", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Add content situation",
					event);
			try {
				String pasteContent = "";
				// API 11 and later use android.content.ClipboardManager, older versions the
				// android.text one. An empty clipboard returns null from getText, which throws
				// here, and the catch then shows the same toast as empty text.
				if (Build.VERSION.SDK_INT >= 11) {
					ClipboardManager cmb = (ClipboardManager) getActivity()
							.getSystemService(
									Context.CLIPBOARD_SERVICE);
					pasteContent = cmb.getText().toString().trim();
				} else {
					android.text.ClipboardManager cmb = (android.text.ClipboardManager) getActivity()
							.getSystemService(
									Context.CLIPBOARD_SERVICE);
					pasteContent = cmb.getText().toString().trim();
				}
				if (!TextUtils.isEmpty(pasteContent)) {
					// Appends the trimmed clipboard text to the end of the existing content, not
					// at the cursor.
					String s = contentEdit.getText().toString();
					contentEdit.setText(s + pasteContent);
				} else {
					Toast.makeText(getActivity(), "剪切板上没有内容",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "剪切板上没有内容",
						Toast.LENGTH_SHORT).show();
			}
		} else if (view == voiceButton) {
			if (isNewNote) {
				event.put("speech to text", "comprehensive");
			} else {
				event.put("speech to text", "modify");
			}
			MobclickAgent.onEvent(getActivity(),
					"(L_E_C)Add content situation",
					event);
			// When getNetworkType returns 0, only a long toast is shown and nothing is recorded.
			if (AppUtils.getNetworkType(getActivity()) == 0) {
				Toast.makeText(getActivity(), "没有网络,无法完成录音转化！",
						Toast.LENGTH_LONG).show();
			} else {
				boolean started = true;
				RecordView recordView = this.recordView;
				RecordFinishedListener finishedListener = new RecordFinishedListener(
						this);
				// Reuses the panel as command 2 does: hide any previous panel, look it up by id,
				// and inflate its ViewStub only the first time.
				if (recordView.conversationView != null) {
					recordView.conversationView.setVisibility(View.GONE);
					recordView.conversationView = null;
				}
				recordView.conversationView = (RecordConversationView) recordView
						.findViewById(R.id.recordconversationview);
				if (recordView.conversationView == null) {
					recordView.conversationView = (RecordConversationView) ((ViewStub) recordView
							.findViewById(R.id.viewstub_recoder_conversation))
							.inflate();
				}
				RecordConversationView conversationView = recordView.conversationView;
				// If startRecording fails, the panel stays hidden and no timer or button listeners
				// are set.
				if (!conversationView.startRecording()) {
					started = false;
				} else {
					conversationView.stopping = false;
					conversationView.inputPanel = (LinearLayout) conversationView
							.findViewById(R.id.layout_conversation_ganeral);
					// The input panel is inflated from its own nested stub on first use.
					if (conversationView.inputPanel == null) {
						conversationView.inputPanel = (LinearLayout) ((ViewStub) conversationView
								.findViewById(R.id.viewstub_conversation))
								.inflate();
					}
					conversationView.inputPanel.setVisibility(View.VISIBLE);
					conversationView.statusText = (TextView) conversationView.inputPanel
							.findViewById(R.id.txt_recorder_time);
					// The text and elapsedSeconds must agree. The countdown starts at 59 and
					// ticks once a second after a one-second delay.
					conversationView.statusText.setText("还可录59秒");
					// Cancel and OK both get listeners bound to this conversation view.
					conversationView.inputPanel.findViewById(R.id.btn_cancel)
							.setOnClickListener(
									new StopClickListener(
											conversationView));
					conversationView.inputPanel.findViewById(R.id.btn_ok)
							.setOnClickListener(
									new StartClickListener(
											conversationView));
					conversationView.timer = new Timer();
					conversationView.elapsedSeconds = 59;
					ConversationCountdownTask countdownTask = new ConversationCountdownTask(
							conversationView);
					conversationView.timer.schedule(countdownTask, 1000L, 1000L);
				}
				if (started) {
					recordView.conversationView.resultCallback = recordView.audioCallback;
					recordView.conversationView.setVisibility(View.VISIBLE);
				}
				// Runs whether or not recording started, so it replaces audioCallback and leaves
				// finishedListener as the callback.
				recordView.conversationView.resultCallback = finishedListener;
			}
		}
		moreMenu.dismiss();
	}

	/**
	 * Opens the image viewer at the tapped image. Rows map to attaches by index minus one for the
	 * header, so row 3 reads attaches.get(2). Taps are ignored while locked, on the header, on an
	 * empty path, and on types 4 and 8.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
		// 第 0 项是列表头
		if (!isLocked && index != 0) {
			int position = index - 1;
			String attachPath = attaches.get(position).getAttachPath();
			if (!TextUtils.isEmpty(attachPath)
					&& attaches.get(position).getAttachType() != 4
					&& attaches.get(position).getAttachType() != 8) {
				// Builds the same semicolon list as sharing, from types 5, 3 and 2. p counts the
				// entries and j records the entry matching the tapped path. Example: types [2, 4,
				// 3] with the last one tapped give p values 0 and 1 for attaches 0 and 2, so j is
				// 1. A tapped path outside these types leaves j at 0.
				StringBuilder attachs = new StringBuilder();
				int p = 0;
				int j = 0;
				for (Attach attach : attaches) {
					if (attach.getAttachType() == 5
							|| attach.getAttachType() == 3
							|| attach.getAttachType() == 2) {
						attachs.append(attach.getAttachPath());
						attachs.append(";");
						if (attachPath.equals(attach.getAttachPath())
								&& j == 0) {
							j = p;
						}
						p++;
					}
				}
				if (!TextUtils.isEmpty(attachs)) {
					Intent intent = new Intent(getActivity(),
							ImagesScanActivity.class);
					intent.putExtra("show_imgs", attachs.toString());
					intent.putExtra("position", j);
					// Request code 85, passing the whole list and the start index.
					startActivityForResult(intent, 85);
				}
			}
		}

	}

	/**
	 * Applies the current theme. Call it only after onViewCreated has bound the views, since it
	 * uses getView(), headerView and the title buttons.
	 */
	@Override
	public void resetWidgetBackground2() {
		LogUtil2.logError("sun", "NoteFragment resetWidgetBackground() yes");
		FragmentActivity context = getActivity();
		titleLayout
				.setBackgroundDrawable(DrawableLoader.loadDrawable(context,
						R.drawable.ic_title_bg, "ic_title_bg.png"));
		// The right button gets the same drawable for both of its states.
		rightButton.setStateDrawables(DrawableLoader.decodeDrawable(getActivity(),
				R.drawable.category_create_finish, "category_create_finish.png"),
				DrawableLoader.decodeDrawable(getActivity(),
						R.drawable.category_create_finish,
						"category_create_finish.png"));
		backButton.setStateDrawables(DrawableLoader.decodeDrawable(getActivity(),
				R.drawable.ic_title_back_n, "ic_title_back_n.png"),
				DrawableLoader.decodeDrawable(getActivity(),
						R.drawable.ic_title_back_p, "ic_title_back_p.png"));

		View view = this.getView();
		LinearLayout mainLayout = (LinearLayout) view
				.findViewById(R.id.layout_resize);
		// Colours come from GlobalState's current theme: noteBgColor for the page, remarkColor for
		// both labels and the remark, and editInputColor for the content text and hint.
		mainLayout.setBackgroundColor(GlobalState.getInstance().getCurrentTheme().noteBgColor);
		ThemeTextView updateTimeTextView = (ThemeTextView) view
				.findViewById(R.id.txt_update_time);
		updateTimeTextView.setTextColor(GlobalState.getInstance().getCurrentTheme().remarkColor);
		ThemeTextView remindTextView = (ThemeTextView) view
				.findViewById(R.id.txt_remind);
		remindTextView.setTextColor(GlobalState.getInstance().getCurrentTheme().remarkColor);

		ThemeEditView contentEdiTextView = (ThemeEditView) headerView
				.findViewById(R.id.edt_note_content);
		contentEdiTextView.setHintTextColor(GlobalState.getInstance().getCurrentTheme().editInputColor);
		contentEdiTextView.setTextColor(GlobalState.getInstance().getCurrentTheme().editInputColor);
		ThemeEditView remarkEditView = (ThemeEditView) headerView
				.findViewById(R.id.edt_note_remark);
		remarkEditView.setTextColor(GlobalState.getInstance().getCurrentTheme().remarkColor);

		// Styles the bottom bar only when it is present, loading each icon drawable against the
		// bar's own context.
		if (bottomButton != null) {
			Context buttonContext = bottomButton.getContext();
			bottomButton.setBackgroundDrawable(DrawableLoader.loadDrawable(
					buttonContext, R.drawable.home_bottom_toolbar_bg,
					"ic_note_edit_bottom.png"));
			((ThemeImageView) bottomButton.findViewById(R.id.img_remind))
					.setSelectableDrawables(DrawableLoader.loadDrawable(
							buttonContext, R.drawable.ic_note_remind_n,
							"ic_note_remind_n.png"), DrawableLoader
							.loadDrawable(buttonContext,
									R.drawable.ic_note_remind_p,
									"ic_note_remind_p.png"), DrawableLoader
							.loadDrawable(buttonContext,
									R.drawable.ic_note_remind_seleced,
									"ic_note_remind_seleced.png"));
			((ThemeImageView) bottomButton.findViewById(R.id.img_remark))
					.setStateDrawables(DrawableLoader.loadDrawable(
							buttonContext, R.drawable.ic_note_remark_n,
							"ic_note_remark_n.png"), DrawableLoader
							.loadDrawable(buttonContext,
									R.drawable.ic_note_remark_p,
									"ic_note_remark_p.png"));
			((ThemeImageView) bottomButton.findViewById(R.id.img_recorder))
					.setStateDrawables(DrawableLoader.loadDrawable(
							buttonContext, R.drawable.ic_note_record_n,
							"ic_note_record_n.png"), DrawableLoader
							.loadDrawable(buttonContext,
									R.drawable.ic_note_record_p,
									"ic_note_record_p.png"));
			((ThemeImageView) bottomButton.findViewById(R.id.img_take_phone))
					.setStateDrawables(DrawableLoader.loadDrawable(
							buttonContext, R.drawable.ic_note_takephoto_n,
							"ic_note_takephoto_n.png"), DrawableLoader
							.loadDrawable(buttonContext,
									R.drawable.ic_note_takephoto_p,
									"ic_note_takephoto_p.png"));
			((ThemeImageView) bottomButton.findViewById(R.id.img_more))
					.setStateDrawables(DrawableLoader.loadDrawable(
							buttonContext, R.drawable.ic_note_more_n,
							"ic_note_more_n.png"), DrawableLoader
							.loadDrawable(buttonContext,
									R.drawable.ic_note_more_p,
									"ic_note_more_p.png"));
		}
		// Calls the static resetTheme only when the layout includes a player view.
		RecordPlayerView playerView=(RecordPlayerView)view.findViewById(R.id.layout_record_player);
		if (playerView != null) {
			RecordPlayerView.resetTheme();
		}
	}
}
