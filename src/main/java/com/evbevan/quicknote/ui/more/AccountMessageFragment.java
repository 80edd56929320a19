package com.evbevan.quicknote.ui.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevan.quicknote.core.sync.SyncTaskService;
import com.evbevan.quicknote.ui.BaseFragment;
import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.service.MoreService;

import unnamed.AccountLogoutClickListener;
import unnamed.AccountMessageClickListener;
import unnamed.AccountUtils;
import unnamed.AccountVerifyClickListener;
import unnamed.AppComponents;
import unnamed.BindRowClickListener;
import unnamed.ChangePwdClickListener;
import unnamed.EmailVerifyTask;
import unnamed.StringResultCallback;

/**
 * The account manager of the settings: the account's phone and e-mail (bind either one that is
 * missing, verify the e-mail), change the password, log out. The account comes as argument
 * "account"; callback hears of a new account name. A bound phone comes back through onResult.
 */
public class AccountMessageFragment extends SlidingCloseFragment implements StringResultCallback {
	public StringResultCallback callback;
	public MoreService moreService;
	private Account account;

	public static Account getAccount(AccountMessageFragment fragment) {
		return fragment.account;
	}

	/**
	 * Local sign-out: the account preferences are wiped except the account name kept for the next
	 * login, so the app runs as the guest (aid 1) again, and sync stops.
	 */
	public static void clearAccount(Context context) {
		SharedPreferences accountPrefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
		String name = accountPrefs.getString("name_account", null);
		accountPrefs.edit().clear().commit();
		if (name != null) {
			accountPrefs.edit().putString("name_account", name).commit();
		}
		AppComponents.getInstance(context).account = null;
		SyncTaskService.stop(context);
	}

	/**
	 * Drops the app lock password and turns the lock off.
	 */
	public static void clearSecurityPassword(Context context) {
		context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().remove("app_pwd")
				.putBoolean("is_app_lock", false).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The stored account is newer than the argument once a phone was bound here.
		account = AccountUtils.getAccount(getActivity());
		if (account == null) {
			account = (Account) getArguments().getSerializable("account");
		}
		return inflater.inflate(R.layout.more_account_message, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		setTitleText("账号管理");
		view.setOnClickListener(new AccountMessageClickListener(this));
		String name = !TextUtils.isEmpty(account.getAccm()) ? account.getAccm()
				: !TextUtils.isEmpty(account.getAcce()) ? account.getAcce() : account.getName();
		((TextView) view.findViewById(R.id.txt_account_msg_name)).setText(name);
		TextView phoneText = (TextView) view.findViewById(R.id.txt_account_phone);
		TextView emailText = (TextView) view.findViewById(R.id.txt_account_email);
		// A missing phone or e-mail can be bound from its row.
		if (TextUtils.isEmpty(account.getAccm())) {
			phoneText.setText("绑定");
			view.findViewById(R.id.layout_account_phone).setOnClickListener(new BindRowClickListener(this, 2));
		} else {
			phoneText.setText(account.getAccm());
		}
		View verifyButton = view.findViewById(R.id.btn_account_verify);
		if (TextUtils.isEmpty(account.getAcce())) {
			emailText.setText("绑定");
			view.findViewById(R.id.layout_account_email).setOnClickListener(new BindRowClickListener(this, 1));
			verifyButton.setVisibility(View.GONE);
		} else {
			// Status 1 is a verified address; only an unverified one offers the verification mail.
			emailText.setText(account.getAcce() + (account.getEmailStatus() == 1 ? "" : " (未验证)"));
			verifyButton.setVisibility(account.getEmailStatus() == 1 ? View.GONE : View.VISIBLE);
			verifyButton.setOnClickListener(new AccountVerifyClickListener(this));
		}
		view.findViewById(R.id.btn_account_change_pwd).setOnClickListener(new ChangePwdClickListener(this));
		view.findViewById(R.id.btn_account_logout).setOnClickListener(new AccountLogoutClickListener(this));
	}

	/**
	 * Asks the server to send the verification mail to the account's e-mail again.
	 */
	public final void verifyEmail() {
		new EmailVerifyTask(this, getActivity()).execute();
	}

	public final void showFragment(BaseFragment fragment, int containerId) {
		replaceFragment(fragment, containerId);
	}

	/**
	 * A phone was bound (BindFragment): the row shows it, and callback hears of it.
	 */
	@Override
	public final void onResult(String accm) {
		account = AccountUtils.getAccount(getActivity());
		if (getView() != null) {
			((TextView) getView().findViewById(R.id.txt_account_phone)).setText(accm);
			getView().findViewById(R.id.layout_account_phone).setOnClickListener(null);
		}
		if (callback != null) {
			callback.onResult(accm);
		}
	}
}
