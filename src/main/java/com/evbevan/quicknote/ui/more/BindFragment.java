/*
 * onCreateView reads the "account" and "type" arguments, finds the two panels, the two inputs and
 * the two buttons, and hands this fragment to the listener classes. Those classes reach the
 * private fields through the static getters. Asking for a phone code goes with startCountdown,
 * which disables the resend button and starts a Timer that runs CountdownTimerTask once a second.
 * getCountdown and decreaseCountdown expose the count. The timer is cancelled by handleBack, by
 * the next startCountdown and in onDestroyView.
 */
package com.evbevan.quicknote.ui.more;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.szqd.quicknote.R;

import java.util.Timer;

import org.eclipse.szqd.shanji.core.Account;

import unnamed.BindBackClickListener;
import unnamed.BindEmptyClickListener;
import unnamed.BindResendClickListener;
import unnamed.BindSubmitClickListener;
import unnamed.CountdownTimerTask;
import unnamed.StringResultCallback;

/**
 * Binds a phone (type 2: the number, then the code sent to it) or an e-mail (any other type: the
 * address, to which a verification mail goes) to the account. Arguments "account" and "type";
 * bindCallback hears of the bound phone.
 */
public class BindFragment extends SlidingCloseFragment {
	public View inputPanel;
	public View codePanel;
	public Button submitButton;
	public Button sendCodeButton;
	public StringResultCallback bindCallback;
	private EditText accountInput;
	private EditText codeInput;
	private Account account;
	private int bindType;
	/** Seconds until a new code may be asked for; 0 or less allows it. */
	private int countdown;
	private Timer timer;

	public static Account getAccount(BindFragment fragment) {
		return fragment.account;
	}

	public static EditText getAccountInput(BindFragment fragment) {
		return fragment.accountInput;
	}

	public static View getAccountLayout(BindFragment fragment) {
		return fragment.inputPanel;
	}

	public static EditText getCodeInput(BindFragment fragment) {
		return fragment.codeInput;
	}

	public static int getBindType(BindFragment fragment) {
		return fragment.bindType;
	}

	public static StringResultCallback getBindCallback(BindFragment fragment) {
		return fragment.bindCallback;
	}

	public static int getCountdown(BindFragment fragment) {
		return fragment.countdown;
	}

	public static void decreaseCountdown(BindFragment fragment) {
		fragment.countdown--;
	}

	public static Button getResendButton(BindFragment fragment) {
		return fragment.sendCodeButton;
	}

	public static Timer getTimer(BindFragment fragment) {
		return fragment.timer;
	}

	/**
	 * 120 s before the next code may be asked for; the resend button waits as long
	 * (CountdownUiRunnable gives it back).
	 */
	public static void startCountdown(BindFragment fragment) {
		// A running timer is cancelled first, so repeated requests leave only one timer that is
		// referenced and ticking.
		if (fragment.timer != null) {
			fragment.timer.cancel();
		}
		fragment.countdown = 120;
		fragment.sendCodeButton.setEnabled(false);
		fragment.timer = new Timer();
		// The first tick comes after 1000 ms and then one every 1000 ms, so 120 one-second steps
		// take about two minutes.
		fragment.timer.schedule(new CountdownTimerTask(fragment), 1000, 1000);
	}

	/**
	 * Leaving the page stops the countdown.
	 */
	public static void handleBack(BindFragment fragment) {
		if (fragment.timer != null) {
			fragment.timer.cancel();
		}
		// Zero marks the wait as over, so a new code may be asked for at once.
		fragment.countdown = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		account = (Account) getArguments().getSerializable("account");
		bindType = getArguments().getInt("type");
		View rootView = inflater.inflate(R.layout.more_bind, container, false);
		inputPanel = rootView.findViewById(R.id.layout_bind_account);
		codePanel = rootView.findViewById(R.id.layout_bind_code);
		accountInput = (EditText) rootView.findViewById(R.id.edt_bind_account);
		codeInput = (EditText) rootView.findViewById(R.id.edt_bind_code);
		submitButton = (Button) rootView.findViewById(R.id.btn_bind_submit);
		sendCodeButton = (Button) rootView.findViewById(R.id.btn_bind_resend);
		// Type 2 builds the phone form. Every other value builds the e-mail form, including a
		// missing "type", which getInt reads as 0.
		if (bindType == 2) {
			accountInput.setHint("手机号码");
			accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
			submitButton.setText("获取验证码");
		} else {
			accountInput.setHint("邮箱");
			// An input type is a class combined with a variation, so the two flags are OR-ed into
			// one value.
			accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			submitButton.setText("绑定");
		}
		submitButton.setOnClickListener(new BindSubmitClickListener(this));
		sendCodeButton.setOnClickListener(new BindResendClickListener(this));
		rootView.setOnClickListener(new BindEmptyClickListener(this));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		setTitleText(bindType == 2 ? "绑定手机" : "绑定邮箱");
		getBackButton().setOnClickListener(new BindBackClickListener(this));
	}

	@Override
	public void onDestroyView() {
		// The timer is cancelled before the views are released, so no tick runs against a page
		// whose view is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroyView();
	}
}
