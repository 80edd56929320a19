/*
 * Hosts the recording panels and keeps a phone-call broadcast receiver registered while the view
 * is attached. The receiver and the two callback handlers are built with a reference to this view.
 * saveRecord turns a finished recording into database rows: a note, its attachment and, when the
 * category syncs and an account exists, one sync row for each of those two records.
 */
package com.evbevan.quicknote.ui.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Sync;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.CallStateReceiver;
import unnamed.NoteDao;
import unnamed.RecordFinishedCallback;
import unnamed.RecordFinishedHandler;
import unnamed.RecordSavedCallback;
import unnamed.RecordSavedHandler;
import unnamed.SyncDao;

public class RecordView extends FrameLayout{
	public RecordGeneralView generalView;
	public RecordConversationView conversationView;
	public RecordSavedCallback recordCallback	= new RecordSavedHandler(this);
	public RecordFinishedCallback audioCallback	= new RecordFinishedHandler(this);
	public boolean recording;
	/**
	 * The category the saved note is filed under; the category DAO also uses it to decide whether
	 * sync rows are written.
	 */
	Long categoryId;
	private BroadcastReceiver callReceiver;
	
	public RecordView(Context context) {
		this(context, null);
	}
	
	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The call receiver is registered at construction and again on each re-attach, and is
		// released on detach. A registration failure is only logged, and the view is still built.
		callReceiver = registerCallReceiver(context);
	}

	@Override
	protected void onFinishInflate() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already registered, so only a re-attach after a detach, which clears
		// the field, registers again.
		if (null == callReceiver) {
			callReceiver = registerCallReceiver(getContext());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (null != callReceiver) {
			// Unregistering throws if the receiver is not registered, so the exception is logged
			// and the field is cleared either way, letting a later attach register anew.
			try {
				getContext().unregisterReceiver(callReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			callReceiver = null;
		}
		super.onDetachedFromWindow();
	}
	
	public static String createTimestampName() {
		// Fourteen digits from year down to second in local time, so names sort in time order but
		// repeat within the same second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
		Date date = new Date();
		return formatter.format(date);
	}
	
	/** 注册系统电话状态广播 */
	private BroadcastReceiver registerCallReceiver(Context context) {
		CallStateReceiver receiver = new CallStateReceiver(this);
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			context.registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The receiver is returned even if registration threw, so the field is non-null after
		// every call.
		return receiver;
	}
	
	/** 保存录音结果到数据库 */	
	public static Long saveRecord(RecordView view, String recordPath, String remark, int recordTime, int recordType) {
		// Without a signed-in account the note is stored under account id 1 and is never queued
		// for sync. The note's id is read after insertNote to link the attachment, and the note is
		// updated once the attachment's id and size are known.
		Account user = AccountUtils.getAccount(view.getContext());
		boolean sync = AppComponents.getInstance(view.getContext()).getCategoryDao().isSyncEnabled(view.categoryId);
		if (null == user) {
			sync = false;
			user = new Account();
			user.setAid(1L);
		}
		NoteDao noteDao = AppComponents.getInstance(view.getContext()).getNoteDao();
		Note note = new Note();
		note.setAid(user.getAid());
		note.setCategoryId(view.categoryId);
		note.setNid(0L);
		note.setNoteType(4);
		note.setVersion(1);
		note.setSort(noteDao.nextSortInCategory(user.getAid(), view.categoryId));
		noteDao.insertNote(note);
		
		Attach attach = new Attach();
		attach.setAid(user.getAid());
		attach.setAttachId(0L);
		attach.setAttachType(recordType);
		File file	= new File(recordPath);
		attach.setDocumentName(Attach.getDocumentName(file.getName()));
		attach.setSuffix(Attach.getSuffixName(recordPath));
		attach.setAttachSize((int)file.length());
		attach.setAttachPath(recordPath);
		attach.setNid(note.getId());
		attach.setRemark(remark);
		// Only type 8 with a non-empty remark keeps the remark as the summary; anything else is
		// stored as type 4 with the remark cleared.
		if (8 == recordType && !TextUtils.isEmpty(remark)) { // 类型8且有文字备注时以备注为摘要
			note.setAbstracts(attach.getRemark());
			attach.setAttachType(8);
		} else { // 以日期和时长作摘要
			attach.getAttachSize();
			StringBuffer abstracts = new StringBuffer();
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
			format.format(date);
			abstracts.append(" " + format.format(date) + " ");
			// Durations strictly above 60 seconds split into minutes and seconds, so 125 gives "
			// 2'" then " 5\"", while exactly 60 stays " 60\"".
			if (60 < recordTime) {
				abstracts.append(" " + recordTime / 60 + "'");
				abstracts.append(" " + recordTime % 60 + "\"");
			} else {
				abstracts.append(" " + recordTime + "\"");
			}
			note.setAbstracts(abstracts.toString());
			attach.setRemark(null);
			attach.setAttachType(4);
		}

		AppComponents.getInstance(view.getContext()).getAttachDao().insert(attach);
		note.setAttach(attach.getId());
		note.setAttachSize(attach.getAttachSize());
		note.setContent(note.getAbstracts());
		note.setContentSize(note.getAbstracts().length());
		// The note size is file bytes plus summary length; a 2000-byte file with a 20-character
		// summary gives 2020.
		note.setNoteSize(attach.getAttachSize() + note.getContentSize());
		noteDao.update(note);

		// One sync row targets the note and a second targets the attachment, both under the same
		// account.
		if (sync) {
			SyncDao syncDao = AppComponents.getInstance(view.getContext()).getSyncDao();
			Sync sync1 = new Sync();
			sync1.setTargetId(note.getId());
			sync1.setType(1);
			sync1.setPlatform(1);
			sync1.setAid(user.getAid());
			syncDao.insert(sync1);
			Sync sync2 = new Sync();
			sync2.setTargetId(attach.getId());
			sync2.setType(4);
			sync2.setPlatform(1);
			sync2.setAid(user.getAid());
			syncDao.insert(sync2);
		}
		return note.getId();
	}

	public static RecordGeneralView getGeneralView(RecordView view) {
		return view.generalView;
	}

	public static void clearGeneralView(RecordView view) {
		view.generalView = null;
	}

	public static RecordConversationView getConversationView(RecordView view) {
		return view.conversationView;
	}

	public static void clearConversationView(RecordView view) {
		view.conversationView = null;
	}

}
