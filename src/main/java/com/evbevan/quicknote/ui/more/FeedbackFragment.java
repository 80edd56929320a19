/*
 * A text watcher is attached to the content field, and this fragment is the submit button's click
 * listener. onClick fills the content, contact, device, id and token fields, then starts
 * FeedbackSubmitTask with this fragment. The task can read those fields and the progress dialog
 * through the static getters. Contact, device, id and token are set only in onClick, so they hold
 * no value before the first send. Back and empty-area clicks go to their own listener classes.
 */
package com.evbevan.quicknote.ui.more;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.service.MoreService;

import unnamed.AccountUtils;
import unnamed.DialogUtils;
import unnamed.FeedbackBackClickListener;
import unnamed.FeedbackNoOpClickListener;
import unnamed.FeedbackSubmitTask;
import unnamed.FeedbackTextWatcher;

/**
 * Feedback: a text (at most 150 characters) and an optional contact, sent to the server with the
 * account's id and token and the device.
 */
public class FeedbackFragment extends SlidingCloseFragment implements View.OnClickListener {
	private MoreService moreService = new MoreService();
	private Long userId;
	private String userToken;
	private String feedbackContent;
	private String contactInfo;
	private String deviceInfo;
	private Dialog progressDialog;
	private EditText contentEdit;
	private EditText contactEdit;

	public static MoreService getMoreService(FeedbackFragment fragment) {
		return fragment.moreService;
	}

	public static Long getUserId(FeedbackFragment fragment) {
		return fragment.userId;
	}

	public static String getUserToken(FeedbackFragment fragment) {
		return fragment.userToken;
	}

	public static String getFeedbackContent(FeedbackFragment fragment) {
		return fragment.feedbackContent;
	}

	public static void setFeedbackContent(FeedbackFragment fragment, String content) {
		fragment.feedbackContent = content;
	}

	public static String getContactInfo(FeedbackFragment fragment) {
		return fragment.contactInfo;
	}

	public static String getDeviceInfo(FeedbackFragment fragment) {
		return fragment.deviceInfo;
	}

	public static Dialog getProgressDialog(FeedbackFragment fragment) {
		return fragment.progressDialog;
	}

	public static EditText getContentEdit(FeedbackFragment fragment) {
		return fragment.contentEdit;
	}

	public static EditText getContactEdit(FeedbackFragment fragment) {
		return fragment.contactEdit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.more_feedback, container, false);
		contentEdit = (EditText) rootView.findViewById(R.id.more_feedback_content);
		contactEdit = (EditText) rootView.findViewById(R.id.more_feedback_contact);
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
		rootView.findViewById(R.id.more_feedback_submit).setOnClickListener(this);
		rootView.setOnClickListener(new FeedbackNoOpClickListener(this));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		setTitleText("意见反馈");
		getBackButton().setOnClickListener(new FeedbackBackClickListener(this));
	}

	/**
	 * Send: an empty text is refused; otherwise the task sends it behind a progress dialog.
	 */
	@Override
	public void onClick(View v) {
		// The text is trimmed, so content made only of spaces counts as empty and is refused.
		feedbackContent = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(feedbackContent)) {
			Toast.makeText(getActivity(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		contactInfo = contactEdit.getText().toString().trim();
		// Maker, model and release are joined into one line. For example, maker X, model Y and
		// release 9 give "X Y, Android 9".
		deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
		Account account = AccountUtils.getAccount(getActivity());
		// The id always comes from AccountUtils.getAid. The token falls back to an empty string
		// when getAccount returns null.
		userId = AccountUtils.getAid(getActivity());
		userToken = account == null ? "" : account.getToken();
		// The dialog is created and shown before the task starts, and it is kept in progressDialog
		// so getProgressDialog can return it later.
		progressDialog = DialogUtils.createProgressDialog(getActivity());
		progressDialog.show();
		// A new task is made on each accepted tap. Every field it may read has been set above, so
		// this must stay the last step.
		new FeedbackSubmitTask(this, getActivity()).start();
	}
}
