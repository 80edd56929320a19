package com.evbevan.quicknote.ui.applock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PasswordCheckRunnable;
import unnamed.PasswordMismatchRunnable;
import unnamed.PasswordSetRunnable;

/**
 * The app lock's number keyboard for a four-digit password (prefs "account", key app_pwd). Extra
 * "type" true: the password is asked for (at start, request 327); RESULT_OK when it is right.
 * Extra "type" false: a new password is typed twice and saved; RESULT_OK when both agree.
 */
public class AppPwdKeyboardActvity extends Activity implements View.OnClickListener {
	private static final int[] KEYS = { R.id.app_pwd_key_0, R.id.app_pwd_key_1, R.id.app_pwd_key_2,
			R.id.app_pwd_key_3, R.id.app_pwd_key_4, R.id.app_pwd_key_5, R.id.app_pwd_key_6,
			R.id.app_pwd_key_7, R.id.app_pwd_key_8, R.id.app_pwd_key_9 };

	/** A lock screen is up; HomeActivity starts no second one. */
	public static boolean isShowing;
	public int remainingAttempts = 5;
	private boolean check;
	private final List<String> input = new ArrayList<String>();
	private Keyboard keyboard;
	private TextView tipView;
	private String firstPassword;
	private final Handler handler = new Handler();

	public static List<String> getInput(AppPwdKeyboardActvity activity) {
		return activity.input;
	}

	public static Keyboard getKeyboard(AppPwdKeyboardActvity activity) {
		return activity.keyboard;
	}

	public static TextView getTipView(AppPwdKeyboardActvity activity) {
		return activity.tipView;
	}

	public static String getStoredPassword(AppPwdKeyboardActvity activity) {
		return activity.getSharedPreferences("account", Context.MODE_PRIVATE).getString("app_pwd", null);
	}

	public static void setFirstPassword(AppPwdKeyboardActvity activity, String password) {
		activity.firstPassword = password;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_pwd_keyboard);
		check = getIntent().getBooleanExtra("type", false);
		tipView = (TextView) findViewById(R.id.app_pwd_tip);
		tipView.setText(check ? "请输入密码" : "请设置密码");
		keyboard = new Keyboard(this);
		for (int id : KEYS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.app_pwd_key_delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.app_pwd_key_delete) {
			if (!input.isEmpty() && input.size() < 4) {
				input.remove(input.size() - 1);
				keyboard.show(input.size());
			}
			return;
		}
		if (input.size() >= 4) {
			return;
		}
		input.add(((TextView) v).getText().toString());
		keyboard.show(input.size());
		if (input.size() < 4) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String digit : input) {
			sb.append(digit);
		}
		// Posted a moment later, so the fourth dot is seen before the keyboard changes.
		if (check) {
			handler.postDelayed(new PasswordCheckRunnable(this, sb), 200);
		} else if (firstPassword == null) {
			handler.postDelayed(new PasswordSetRunnable(this, sb), 200);
		} else if (firstPassword.equals(sb.toString())) {
			getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("app_pwd", firstPassword).commit();
			setResult(RESULT_OK, getIntent());
			finish();
		} else {
			input.clear();
			handler.postDelayed(new PasswordMismatchRunnable(this), 200);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (check) {
			isShowing = false;
		}
	}

	/**
	 * The four dots that show how many digits are typed.
	 */
	public static final class Keyboard {
		private final TextView[] dots;

		Keyboard(Activity activity) {
			dots = new TextView[] { (TextView) activity.findViewById(R.id.app_pwd_dot1),
					(TextView) activity.findViewById(R.id.app_pwd_dot2),
					(TextView) activity.findViewById(R.id.app_pwd_dot3),
					(TextView) activity.findViewById(R.id.app_pwd_dot4) };
		}

		void show(int count) {
			for (int i = 0; i < dots.length; i++) {
				dots[i].setText(i < count ? "●" : "○");
			}
		}

		public void reset() {
			show(0);
		}
	}
}
