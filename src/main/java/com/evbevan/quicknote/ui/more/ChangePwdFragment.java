/*
 * Holds the three password inputs and the "account" argument so the listener classes can reach
 * them through the static getters. onCreateView wires the submit and empty-area listeners, and
 * onViewCreated wires the back listener after the title bar is set up. checkOldPwd is the local
 * check on the old password: it shows a toast and returns false on the first rule that fails.
 */
package com.evbevan.quicknote.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Account;

import unnamed.ChangePwdBackClickListener;
import unnamed.ChangePwdEmptyClickListener;
import unnamed.ChangePwdSubmitClickListener;
import unnamed.InputValidator;
import unnamed.ToastUtils;

/**
 * Change of the account password: the old one, the new one twice. The account comes as argument
 * "account".
 */
public class ChangePwdFragment extends SlidingCloseFragment {
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private Account account;

	public static EditText getOldPwdInput(ChangePwdFragment fragment) {
		return fragment.oldPwdInput;
	}

	public static EditText getNewPwdInput(ChangePwdFragment fragment) {
		return fragment.newPwdInput;
	}

	public static EditText getConfirmPwdInput(ChangePwdFragment fragment) {
		return fragment.confirmPwdInput;
	}

	public static Account getAccount(ChangePwdFragment fragment) {
		return fragment.account;
	}

	/**
	 * The old password must be given and have the form of a password (the server then checks that
	 * it is the account's).
	 */
	public static boolean checkOldPwd(Activity activity, String oldPwd) {
		// Null or empty text fails here with the "enter the old password" toast, before the form
		// check runs.
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtils.showToast(activity, "请输入原密码", Toast.LENGTH_SHORT);
			return false;
		}
		// The old password is checked with InputValidator.isUsername, so it must pass the same
		// rule as a user name. A failure gets its own "old password wrong" toast.
		if (!InputValidator.isUsername(oldPwd)) {
			ToastUtils.showToast(activity, "原密码输入错误", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		account = (Account) getArguments().getSerializable("account");
		View rootView = inflater.inflate(R.layout.more_change_pwd, container, false);
		oldPwdInput = (EditText) rootView.findViewById(R.id.edt_old_pwd);
		newPwdInput = (EditText) rootView.findViewById(R.id.edt_new_pwd);
		confirmPwdInput = (EditText) rootView.findViewById(R.id.edt_confirm_pwd);
		rootView.findViewById(R.id.btn_change_pwd_submit).setOnClickListener(new ChangePwdSubmitClickListener(this));
		rootView.setOnClickListener(new ChangePwdEmptyClickListener(this));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		setTitleText("修改密码");
		getBackButton().setOnClickListener(new ChangePwdBackClickListener(this));
	}
}
