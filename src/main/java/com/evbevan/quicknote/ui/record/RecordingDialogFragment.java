/*
 * Shows a full-screen recording screen that either turns speech into text or records audio, then
 * saves the result as a new note with one attachment. The static show methods put it into a
 * container with a back-stack transaction, but only while no live instance is held in the static
 * weak reference; onCreate sets that reference and onStop clears it. onCreateView picks the layout
 * from the arguments, and onViewCreated wires the shared touch listener and the per-type views.
 * Helper listeners drive recording through the static start and accessor methods. stopRecording
 * ends a session behind a progress dialog, and onStop tears everything down through
 * releaseRecorders.
 */
package com.evbevan.quicknote.ui.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUtility;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.home.NoteListFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Sync;

import unnamed.AccountUtils;
import unnamed.AmrRecorder;
import unnamed.AppComponents;
import unnamed.DialogUtils;
import unnamed.FontHolder;
import unnamed.LayoutResizeTask;
import unnamed.NoteDao;
import unnamed.DialogRecorderListener;
import unnamed.RecordingDialogCallback;
import unnamed.RecordingTouchListener;
import unnamed.SpeechListener;
import unnamed.SpeechRecorder;
import unnamed.SyncDao;

/**
 * DialogFragment，提供创建实时录音和实时转文字功能。
 */
public class RecordingDialogFragment extends DialogFragment {
	/** 语音转文字帮助类 */
	public SpeechRecorder speechHelper;
	/** 实时录音帮助类 */
	public AmrRecorder recorderHelper;
	/** 用户当前是否文字录入 */
	private boolean textMode;
	/** 是否停止 */
	public boolean stopping;
	/** rootview是否准备就绪 */
	public boolean paused;
	/** 当前所在容器分类 */
	private long categoryId;
	/** 录音控制监听器 */
	private RecordingTouchListener touchListener = new RecordingTouchListener(
			this);
	/** 触摸事件是否开启 */
	private boolean touchEnabled = true;
	/** 录音时长文字 */
	private TextView timerView;
	/**
	 * Status line; stopRecording sets it to the stopped text, and helpers reach it through
	 * getHintView.
	 */
	public TextView hintView;
	private TextView hintAnimationView;
	private ViewGroup bodyView;
	private ViewGroup centerView;
	/** 录音取消按钮 */
	private TextView cancelView;
	/** 录音结束按钮 */
	private TextView overView;
	/** 录音结束后的进度对话框 */
	public Dialog progressDialog;
	private View curtainView;
	/** 语音识别编辑框 */
	private EditText conversationEdit;
	/** 图片旋转动画 */
	public Animation rotateAnimation;
	/**
	 * Image spun by startRotateAnimation; stopRecording cancels the spin and clears its background
	 * to transparent.
	 */
	public ImageView slideImage;
	/** 录音类型，2表示显示在录音fragment中 */
	private int recordType;
	/**
	 * Set only by showInRecorderFragment, so it is null when the fragment is shown in the home
	 * list; it is told when the view is ready and again in onStop.
	 */
	private RecordingDialogCallback callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults apply before the arguments are read, so a fragment built without arguments runs
		// in text mode as type 0.
		textMode = true;
		recordType = 0;
		paused = false;

		// Uses a full-screen theme with no title bar, so the recording screen covers the whole
		// window.
		setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// Registers this as the current instance; the reference is weak, so holding it does not
		// keep the fragment alive.
		instance = new WeakReference<RecordingDialogFragment>(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (null != args) {
			// Missing keys fall back to text mode, category -1 and type 0.
			textMode = args.getBoolean(ARG_BOOLEAN_TEXT_OR_LONG, true);
			categoryId = args.getLong(ARG_LONG_CID, -1);
			recordType = args.getInt(ARG_INT_TYPE, 0);
		}
		// Text mode inflates the speech-to-text layout, otherwise the long-recording layout. The
		// cancel, over and center views are used later without null checks, so both layouts need
		// them; the control button and bottom text are checked for null.
		return inflater.inflate(
				textMode ? R.layout.recording_text_dialog_fragment
						: R.layout.recording_long_dialog_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The same listener object handles touches on the root and clicks on the cancel and over
		// buttons.
		view.setOnTouchListener(touchListener);

		timerView = (TextView) view.findViewById(R.id.recording_timer);
		cancelView = (TextView) view.findViewById(R.id.recording_cancel);
		overView = (TextView) view.findViewById(R.id.recording_over);
		slideImage = (ImageView) view.findViewById(R.id.recording_slide);
		curtainView = view.findViewById(R.id.recording_curtain);
		conversationEdit = (EditText) view
				.findViewById(R.id.recording_conversation);
		hintView = (TextView) view.findViewById(R.id.recording_hint);
		hintAnimationView = (TextView) view
				.findViewById(R.id.recording_hint_animation);
		bodyView = (ViewGroup) view.findViewById(R.id.recording_body);
		cancelView.setOnClickListener(touchListener);
		overView.setOnClickListener(touchListener);
		centerView = (ViewGroup) view.findViewById(R.id.recording_center);
		// 计时文字使用共享的字体，首次使用时从assets加载
		Context context = getActivity();
		if (null == FontHolder.typeface) {
			FontHolder.typeface = Typeface.createFromAsset(
					context.getAssets(), "fonts/Akzidenz-GroteskBQLightConde.ttf");
		}
		timerView.setTypeface(FontHolder.typeface);
		// Queued with post, so the resize task runs on the UI thread after this method returns
		// rather than during view creation.
		centerView.post(new LayoutResizeTask(this, view));

		// 处理录音控制按钮和底部文字的显示
		switch (recordType) {
		// Type 0 shows the control button, hides the bottom text and turns on the list shadows.
		case 0:
			View rcb = view.findViewById(R.id.recording_control_button);
			if (null != rcb) {
				rcb.setVisibility(View.VISIBLE);
			}
			View rbt = view.findViewById(R.id.recording_bottom_text);
			if (null != rbt) {
				rbt.setVisibility(View.GONE);
			}
			NoteListFragment.getInstance().showShadows();
			break;

		// Type 1 is the reverse of type 0 for the two views, and it still turns on the list
		// shadows.
		case 1:
			View rcb1 = view.findViewById(R.id.recording_control_button);
			if (null != rcb1) {
				rcb1.setVisibility(View.GONE);
			}
			View rbt1 = view.findViewById(R.id.recording_bottom_text);
			if (null != rbt1) {
				rbt1.setVisibility(View.VISIBLE);
			}
			NoteListFragment.getInstance().showShadows();
			break;

		// Type 2, used by showInRecorderFragment, matches type 0 but leaves the note list alone.
		case 2:
			View rcb2 = view.findViewById(R.id.recording_control_button);
			if (null != rcb2) {
				rcb2.setVisibility(View.VISIBLE);
			}
			View rbt2 = view.findViewById(R.id.recording_bottom_text);
			if (null != rbt2) {
				rbt2.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

		if (null != callback) {
			callback.onRecordingStart();
		}
		// Keeps the screen on for the whole session; onStop clears the flag again.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** 停止录音 */
	public final void stopRecording() {
		// 停止动画
		if (rotateAnimation != null){
			// The animation repeats forever, so it must be cancelled here or the image keeps
			// spinning.
			rotateAnimation.cancel();
			// 透明的白色
			slideImage.setBackgroundColor(0x00FFFFFF);
		}
		// Only the helper for the current mode is stopped. If that helper was never created,
		// nothing happens and no progress dialog appears.
		if (textMode) {
			if (null != speechHelper) {
				// 语音识别，弹出进度框
				progressDialog = DialogUtils.createProgressDialog(getActivity());
				// The dialog stays up until onStop dismisses it.
				progressDialog.show();
				speechHelper.stop();
				hintView.setText("停止录音");
			}
		} else {
			if (null != recorderHelper) {
				// 录音，弹出进度框
				progressDialog = DialogUtils.createProgressDialog(getActivity());
				progressDialog.show();
				recorderHelper.stop();
				hintView.setText("停止录音");
			}
		}
	}

	/** 立即停止录音并释放资源，流程上：如果需要保存则stop，否则cancel取消 */
	public final void releaseRecorders() {
		// stopping chooses the outcome: true ends both helpers normally so their results can be
		// kept, false cancels or discards them.
		if (stopping) {
			if (null != speechHelper) {
				speechHelper.stop();
			}
			if (null != recorderHelper) {
				// The listener is detached first so this stop does not report back through
				// DialogRecorderListener.
				recorderHelper.listener = null;
				recorderHelper.stop();
			}
		} else {
			if (null != speechHelper) {
				speechHelper.cancel();
			}
			if (null != recorderHelper) {
				recorderHelper.discard();
			}
		}
	}

	@Override
	public void onStop() {
		// The list shadows are hidden whatever the record type, even for type 2, which never
		// showed them.
		NoteListFragment.getInstance().headerShadow.setVisibility(View.GONE);
		NoteListFragment.getInstance().bottomShadow.setVisibility(View.GONE);
		if (callback != null) {
			callback.onRecordingFinish();
		}
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The progress dialog from stopRecording is dismissed before the recorders are released.
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		// 释放录音资源
		releaseRecorders();
		// Clearing the static reference is what lets the show methods create a new instance
		// afterwards.
		clearInstance();

		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** 显示在列表fragment */
	public static boolean showInHomeList(FragmentActivity activity, long cid,
			boolean textOrLong, int type) {
		// Returns false without doing anything when a live instance already exists or the home
		// list container is missing.
		if (null == RecordingDialogFragment.getInstance()) {
			// 不存在实例时才需要创建一个实例

			if (null == activity.findViewById(R.id.home_list_container)) {
				// 不存在容器
				return false;
			}

			// 创建fragment
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();
			RecordingDialogFragment f = new RecordingDialogFragment();
			// 设置参数
			Bundle args = new Bundle();
			args.putBoolean(ARG_BOOLEAN_TEXT_OR_LONG, textOrLong);
			args.putLong(ARG_LONG_CID, cid);
			args.putInt(ARG_INT_TYPE, type);
			f.setArguments(args);

			// Custom animations: the in animation plays on entry, and the out animation plays when
			// the back stack is popped.
			ft.setCustomAnimations(R.anim.recording_fragment_in, 0, 0,
					R.anim.recording_fragment_out);
			ft.replace(R.id.home_list_container, f);
			ft.addToBackStack(null);
			// commitAllowingStateLoss lets the commit proceed even after the activity has saved
			// its state, in which case the transaction may not survive a restore.
			ft.commitAllowingStateLoss();
			return true;
		}
		return false;
	}

	/** 显示在录音fragment */
	public static boolean showInRecorderFragment(FragmentActivity activity,
			long cid, boolean textOrLong, RecordingDialogCallback callback) {
		// Works the same as showInHomeList, but against the recorder fragment container with type
		// fixed at 2.
		if (null == RecordingDialogFragment.getInstance()) {
			// 不存在实例时才需要创建一个实例

			if (null == activity.findViewById(R.id.recorder_fragment)) {
				// 不存在容器
				return false;
			}

			// 创建fragment
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();
			RecordingDialogFragment f = new RecordingDialogFragment();
			// The callback is set directly on the new object rather than passed in the arguments
			// Bundle.
			f.callback = callback;
			// 设置参数
			Bundle args = new Bundle();
			args.putBoolean(ARG_BOOLEAN_TEXT_OR_LONG, textOrLong);
			args.putLong(ARG_LONG_CID, cid);
			args.putInt(ARG_INT_TYPE, 2);
			f.setArguments(args);

			ft.setCustomAnimations(R.anim.recording_fragment_in, 0, 0,
					R.anim.recording_fragment_out);
			ft.replace(R.id.recorder_fragment, f);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
			return true;
		}
		return false;
	}

	// argument
	private static final String ARG_BOOLEAN_TEXT_OR_LONG = "RecordingDialogFragment.ARG_BOOLEAN_TEXT_OR_LONG";
	private static final String ARG_LONG_CID = "RecordingDialogFragment.ARG_LONG_CID";
	private static final String ARG_INT_TYPE = "RecordingDialogFragment.ARG_INT_TYPE";

	// 通过弱引用持有当前实例
	private static WeakReference<RecordingDialogFragment> instance;

	/** 获取实例，调用此方法时需要判断返回值是否为null */
	public static RecordingDialogFragment getInstance() {
		// Returns null when no instance was ever registered, after clearInstance, or once the
		// fragment has been collected.
		return null == instance ? null : instance.get();
	}

	/** 清除实例 */
	public static void clearInstance() {
		if (null != instance) {
			instance.clear();
		}
		instance = null;
	}

	/**
	 * 保存新增的录音
	 */
	public static Long saveRecordingNote(RecordingDialogFragment dialogFragment, String attachUrl,
			String remark, int duration, int attachType) {

		// When no account exists, an unsaved Account with aid 1 is used, and isLocalUser stays
		// false, so no sync rows are written.
		Account mAccount = AccountUtils.getAccount(dialogFragment.getActivity());
		// Sync is recorded only if the note's category has sync enabled and a real account was
		// found.
		boolean isSync = AppComponents.getInstance(dialogFragment.getActivity()).getCategoryDao()
				.isSyncEnabled(dialogFragment.categoryId);
		boolean isLocalUser = false;
		if (mAccount == null) {
			mAccount = new Account();
			mAccount.setAid(1l);
		} else
			isLocalUser = true;

		// The note is inserted before the attachment so that its id can be stored in the
		// attachment's nid.
		NoteDao mNoteDao = AppComponents.getInstance(dialogFragment.getActivity()).getNoteDao();
		Note note = new Note();
		note.setAid(mAccount.getAid());
		note.setCategoryId(dialogFragment.categoryId);
		note.setNid(0l);
		note.setNoteType(4);
		note.setVersion(1);
		// The sort value comes from the note DAO for this account and category.
		int sort = mNoteDao.nextSortInCategory(mAccount.getAid(), dialogFragment.categoryId);
		note.setSort(sort);
		mNoteDao.insertNote(note);

		// 保存录音的attach
		Attach attach = new Attach();
		attach.setAid(mAccount.getAid());
		attach.setAttachId(0l);
		attach.setAttachType(attachType);
		File attachFile = new File(attachUrl);
		attach.setDocumentName(Attach.getDocumentName(attachFile.getName()));
		attach.setSuffix(Attach.getSuffixName(attachUrl));
		// The file length in bytes is cast to int and becomes both the attachment size and part of
		// the note size.
		attach.setAttachSize((int) attachFile.length());
		attach.setAttachPath(attachUrl);
		attach.setNid(note.getId());
		attach.setRemark(remark);

		// 查询当前note是否已经存在文字附件，如果没有就设置文字为笔记内容，如果有就设置为记录附件备注
		if (8 == attachType) {
			boolean hasTextAttach = false;
			if (null != note.getAttachs()) {
				for (Attach item : note.getAttachs()) {
					if (item.getAttachType() == 8) {
						hasTextAttach = true;
						break;
					}
				}
			}

			if (!hasTextAttach) {

				// If the content is empty it becomes the remark; otherwise the remark is added in
				// brackets, so content "a" with remark "b" gives "a(b)".
				if (TextUtils.isEmpty(note.getContent())) {
					// 没有内容，则设置为此备注为笔记内容
					note.setContent(attach.getRemark());
				} else {
					// 已有内容则加到笔记内容的最后
					note.setContent(String.format("%s(%s)", note.getContent(),
							attach.getRemark()));
				}

				// 设置摘要信息，不超过200
				if (remark.length() > 200) {
					// A 250-character remark keeps its first 200 characters as the abstract, and
					// the full text stays in the content.
					note.setAbstracts(remark.substring(0, 200));
				} else {
					note.setAbstracts(remark);
				}

				// 清空备注内容
				attach.setRemark("");
			}

			// 设置为语音转文字的类型
			attach.setAttachType(8);
		} else {

			// 获取附件大小
			int size = attach.getAttachSize();
			// Other types get an abstract made of the current date and time plus the duration, and
			// no remark.
			StringBuffer fileRemark = new StringBuffer();
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("MM\u6708dd\u65e5 HH:mm",
					Locale.getDefault());
			sdf.format(date);
			fileRemark.append(sdf.format(date) + " ");

			// Durations over 60 s are split into minutes and seconds, so 125 gives " 2'" then "
			// 5\"". Exactly 60 is not split and gives " 60\"".
			if (duration > 60) {
				fileRemark.append(" " + duration / 60 + "\'");
				fileRemark.append(" " + duration % 60 + "\"");
			} else {
				fileRemark.append(" " + duration + "\"");
			}
			note.setAbstracts(fileRemark.toString());

			attach.setRemark(null);
			attach.setAttachType(4);
		}

		// The attachment is inserted first so its id can be set on the note; the later update
		// saves that link.
		AppComponents.getInstance(dialogFragment.getActivity()).getAttachDao().insert(attach);
		note.setAttach(attach.getId());

		note.setAttachSize(attach.getAttachSize());
		// Content falls back to the abstract only when nothing was set above. Type 8 keeps the
		// full remark, and other types get the time and duration line.
		if (TextUtils.isEmpty(note.getContent())) {
			note.setContent(note.getAbstracts());
		}
		// Content size is its character count, and note size adds the attachment's byte size to
		// it.
		note.setContentSize(note.getContent().length());
		note.setNoteSize(attach.getAttachSize() + note.getContentSize());
		mNoteDao.update(note);

		// One sync row is written for the note (type 1) and one for the attachment (type 4), both
		// with platform 1.
		if (isLocalUser && isSync) {
			SyncDao syncDao = AppComponents.getInstance(dialogFragment.getActivity()).getSyncDao();
			Sync noteSync = new Sync();
			noteSync.setTargetId(note.getId());
			noteSync.setType(1);
			noteSync.setPlatform(1);
			noteSync.setAid(mAccount.getAid());
			syncDao.insert(noteSync);

			Sync attachSync = new Sync();
			attachSync.setTargetId(attach.getId());
			attachSync.setType(4);
			attachSync.setPlatform(1);
			attachSync.setAid(mAccount.getAid());
			syncDao.insert(attachSync);
		}

		// Returns the database id of the note that was inserted and updated above.
		return note.getId();
	}

	/**
	 * 返回是否文字录入模式
	 * */
	public static boolean isTextMode(RecordingDialogFragment e) {
		return e.textMode;
	}

	/**
	 * Returns the value it stores, so callers can set and test the flag in one expression.
	 */
	public static boolean setStopping(RecordingDialogFragment e, boolean b) {
		e.stopping = b;
		return b;
	}

	public static ViewGroup getBodyView(RecordingDialogFragment e) {
		return e.bodyView;
	}

	public static ViewGroup getCenterView(RecordingDialogFragment e) {
		return e.centerView;
	}

	/**
	 * Reports the paused field, which onCreate resets to false.
	 */
	public static boolean isReady(RecordingDialogFragment e) {
		return e.paused;
	}

	public static TextView getHintView(RecordingDialogFragment e) {
		return e.hintView;
	}

	/**
	 * Registers the speech library with the activity on every start. The recognizer is created
	 * once and reused, but its result listener is replaced each time so results go to this
	 * fragment.
	 */
	public static void startSpeechRecognition(RecordingDialogFragment e) {
		SpeechUtility.createUtility(e.getActivity(), "appid=YOUR_APP_ID");
		if (null == e.speechHelper) {
			e.speechHelper = new SpeechRecorder(e.getActivity());
		}
		e.speechHelper.resultListener = new SpeechListener(e);
		e.speechHelper.start();
	}

	/**
	 * The recorder is created once and reused; a new listener bound to this fragment is attached
	 * on each start.
	 */
	public static void startRecorder(RecordingDialogFragment e) {
		if (null == e.recorderHelper) {
			e.recorderHelper = new AmrRecorder(e.getActivity());
		}
		e.recorderHelper.listener = new DialogRecorderListener(e);
		e.recorderHelper.start();
	}

	/**
	 * 图片旋转动画
	 * 
	 * @param e
	 */
	public static void startRotateAnimation(RecordingDialogFragment e) {
		// Rotates a full turn about the image's own centre every 3000 ms at constant speed,
		// repeating until stopRecording cancels it.
		Animation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(3000);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		e.rotateAnimation = rotateAnimation;
		e.slideImage.startAnimation(rotateAnimation);
	}

	public static TextView getOverView(RecordingDialogFragment e) {
		return e.overView;
	}

	public static void disableTouch(RecordingDialogFragment e) {
		e.touchEnabled = false;
	}

	/**
	 * 返回识别编辑框实例
	 * 
	 * @param e
	 * @return
	 */
	public static EditText getConversationEdit(RecordingDialogFragment e) {
		return e.conversationEdit;
	}

	public static int getRecordType(RecordingDialogFragment e) {
		return e.recordType;
	}

	public static RecordingDialogCallback getCallback(RecordingDialogFragment e) {
		return e.callback;
	}

	public static Dialog getProgressDialog(RecordingDialogFragment e) {
		return e.progressDialog;
	}

	public static boolean isStopping(RecordingDialogFragment e) {
		return e.stopping;
	}

	public static TextView getTimerView(RecordingDialogFragment e) {
		return e.timerView;
	}

	public static SpeechRecorder getSpeechHelper(RecordingDialogFragment e) {
		return e.speechHelper;
	}
}
