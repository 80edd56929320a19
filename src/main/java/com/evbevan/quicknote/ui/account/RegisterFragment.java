/*
 * Runs the phone-number registration page, with account, verification code and password fields,
 * third-party login shortcuts and a link to the login page. A code request checks the number,
 * starts a 120-second countdown on a Timer and starts a SendCodeTask. The count and the timer are
 * fields shared with RegisterCountdownTask and other helpers through static accessors.
 * updateRegisterButton enables registration only when the needed fields are filled and the
 * send-code row is hidden. onDestroyView stops the countdown, so a new view starts with none
 * running.
 */
package com.evbevan.quicknote.ui.account;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.MyAutoCompleteTextView;

import java.util.Timer;

import org.eclipse.szqd.shanji.core.service.RegisterService;

import unnamed.InputValidator;
import unnamed.ToastUtils;
import unnamed.RegisterNoopClickListener;
import unnamed.RegisterSubmitClickListener;
import unnamed.RegisterFragmentClickListener;
import unnamed.RegisterCountdownTask;
import unnamed.ThirdPartyLoginClickListener;
import unnamed.RegisterBackClickListener;
import unnamed.PasswordVisibilityClickListener;
import unnamed.RegisterConfirmClickListener;
import unnamed.RegisterResetClickListener;
import unnamed.ClearIconTextWatcher;
import unnamed.AccountTypeTextWatcher;
import unnamed.RegisterRefreshTextWatcher;
import unnamed.SendCodeTask;

/**
 * 注册界面
 * 
 * 
 */
public class RegisterFragment extends BaseSoftInputFragment {
    /**
     * Set in onAttach; the cast ties this fragment to LoginActivity.
     */
    public LoginActivity loginActivity;
    /**
     * A new instance is made each time the view is created, at the end of onCreateView.
     */
    public RegisterService registerService;
    private TextView errorText;
    private MyAutoCompleteTextView accountInput;
    private LinearLayout sendCodeLayout;
    private RelativeLayout editCodeLayout;
    private TextView sendCodeText;
    private EditText authCodeInput;
    private EditText passwordInput;
    private ImageView pwdValidIcon;
    private TextView pwdEyeText;
    private Button registerButton;
    private TextView loginText;
    private Button resendButton;
    private TextView titleText;
    private Drawable errorDrawable;
    private Drawable correctDrawable;
    private Button backButton;
    /**
     * Whether the password is shown in plain text; outside code reads and writes it through the
     * static accessors.
     */
    private boolean passwordVisible;
    private TextView qqLoginText;
    private TextView sinaLoginText;
    private android.view.View.OnClickListener clickListener;
    /**
     * Seconds left before another code may be requested; zero or less means no countdown is
     * running, and requestAuthCode can start one.
     */
    private int countdownSeconds;// 计时器
    /**
     * A new Timer is made for each countdown, because a cancelled Timer cannot schedule tasks
     * again.
     */
    private Timer countdownTimer;
    /**
     * Replaces only the right compound drawable and keeps the other three, so the drawable needs
     * bounds set beforehand.
     */
    public static void setRightDrawable(EditText editText, Drawable drawable) {
        editText.setCompoundDrawables(editText.getCompoundDrawables()[0], editText.getCompoundDrawables()[1], drawable, editText.getCompoundDrawables()[3]);
    }
    public static boolean isPasswordVisible(RegisterFragment registerFragment) {
        return registerFragment.passwordVisible;
    }
    public static boolean setPasswordVisible(RegisterFragment registerFragment, boolean passwordVisible) {
        // Returns the value just stored, so a caller can set and test the flag in one expression.
        return registerFragment.passwordVisible = passwordVisible;
    }
    public static EditText getPasswordInput(RegisterFragment registerFragment) {
        return registerFragment.passwordInput;
    }
    public static TextView getPwdEyeText(RegisterFragment registerFragment) {
        return registerFragment.pwdEyeText;
    }
    public static MyAutoCompleteTextView getAccountInput(RegisterFragment registerFragment) {
        return registerFragment.accountInput;
    }
    public static EditText getAuthCodeInput(RegisterFragment registerFragment) {
        return registerFragment.authCodeInput;
    }
    /**
     * Shows the characters in plain text; hidePasswordText puts the dot mask back.
     */
    public static void showPasswordText(EditText editText) {
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }
    public static void hidePasswordText(EditText editText) {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * The login link: the login page takes the place of this page.
     */
    public final void submitRegister() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The pop and the replace are queued and run in that order, so this page's entry leaves
        // the back stack before the login page is pushed; Back from the login page then skips the
        // register page.
        fragmentManager.popBackStack();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.layout_replace, new LoginFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 发送验证码
     */
    public static void requestAuthCode(RegisterFragment registerFragment) {
        // An invalid number returns silently: no countdown starts and no code is sent.
        String phonenumber = registerFragment.accountInput.getText().toString();
        if (!InputValidator.isPhoneNumber(phonenumber)) {
            return;
        }
        // Example: a first request with a count of 0 starts a new Timer at 120, with the task
        // first run one second later and then every second. A second tap while the count is, say,
        // 87 only shows the resend toast with 87 filled in.
        if (registerFragment.countdownSeconds <= 0) {
            registerFragment.countdownTimer = new Timer();
            registerFragment.countdownSeconds = 120;
            RegisterCountdownTask countdownTask = new RegisterCountdownTask(registerFragment);
            registerFragment.countdownTimer.schedule(countdownTask, 1000, 1000);
            // The countdown is already running before the code request starts.
            new SendCodeTask(registerFragment, registerFragment.getActivity(), phonenumber).start();
        } else {
            ToastUtils.showToast(registerFragment.getActivity(), String
                    .format(registerFragment.getActivity().getString(
                            R.string.register_resend_code_toast),
                            registerFragment.countdownSeconds),
                    Toast.LENGTH_SHORT);
        }
    }
    /**
     * The button stays disabled while the send-code row is visible, whatever else is typed.
     * Example: account and password filled, send-code row gone, entry row visible and an empty
     * code gives disabled, and typing one code character enables it.
     */
    public static void updateRegisterButton(RegisterFragment registerFragment) {
        if (TextUtils.isEmpty(registerFragment.accountInput.getText().toString())
                || TextUtils.isEmpty(registerFragment.passwordInput
                        .getText().toString())
                || (registerFragment.sendCodeLayout.getVisibility() == View.VISIBLE)
                || (registerFragment.editCodeLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(registerFragment.authCodeInput
                .getText().toString()))) {
            registerFragment.registerButton.setEnabled(false);
        } else {
            registerFragment.registerButton.setEnabled(true);
        }
    }
    public static ImageView getPwdValidIcon(RegisterFragment registerFragment) {
        return registerFragment.pwdValidIcon;
    }
    public static Drawable getCorrectDrawable(RegisterFragment registerFragment) {
        return registerFragment.correctDrawable;
    }
    public static Drawable getErrorDrawable(RegisterFragment registerFragment) {
        return registerFragment.errorDrawable;
    }
    public static LinearLayout getSendCodeLayout(RegisterFragment registerFragment) {
        return registerFragment.sendCodeLayout;
    }
    public static void resetCountdown(RegisterFragment registerFragment) {
        // A zero count lets the next requestAuthCode start a fresh countdown. The timer is
        // cancelled rather than reused, and requestAuthCode builds a new one.
        registerFragment.countdownSeconds = 0;
        if (registerFragment.countdownTimer != null) {
            registerFragment.countdownTimer.cancel();
        }
    }
    public static RelativeLayout getEditCodeLayout(RegisterFragment registerFragment) {
        return registerFragment.editCodeLayout;
    }
    public static Button getResendButton(RegisterFragment registerFragment) {
        return registerFragment.resendButton;
    }
    public static int decrementCountdown(RegisterFragment registerFragment) {
        // Post-decrement returns the value before the step, so a count of 1 returns 1 and leaves
        // 0.
        return registerFragment.countdownSeconds--;
    }
    public static int getCountdownSeconds(RegisterFragment registerFragment) {
        return registerFragment.countdownSeconds;
    }
    public static Timer getCountdownTimer(RegisterFragment registerFragment) {
        return registerFragment.countdownTimer;
    }
    public static int resetCountdownSeconds(RegisterFragment registerFragment) {
        // Zeroes the count without cancelling the timer, unlike resetCountdown, and returns 0.
        return registerFragment.countdownSeconds = 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.loginActivity = (LoginActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Without a container there is no place to show the page, so nothing is inflated.
        if (container == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.register, container, false);
        correctDrawable = getResources().getDrawable(
                R.drawable.ic_register_input_correct);
        errorDrawable = getResources().getDrawable(
                R.drawable.ic_register_login_error);
        // Bounds are set to the intrinsic size up front, because setRightDrawable, like
        // setCompoundDrawables, draws a drawable at its own bounds.
        correctDrawable.setBounds(0, 0, correctDrawable.getIntrinsicWidth(),
                correctDrawable.getIntrinsicHeight());
        errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(),
                errorDrawable.getIntrinsicHeight());
        backButton = (Button) rootView.findViewById(R.id.btn_register_back);
        qqLoginText = (TextView) rootView.findViewById(R.id.login_qq);// 三方登录qq
        sinaLoginText = (TextView) rootView.findViewById(R.id.login_sina);// 三方登录新浪
        titleText = (TextView) rootView.findViewById(R.id.register_title);// 标题
        titleText.setText("注册");
        errorText = (TextView) rootView.findViewById(R.id.txt_error);// 错误提示
        accountInput = (MyAutoCompleteTextView) rootView.findViewById(R.id.edt_account);// 手机号码
        accountInput.refreshSuggestions();
        sendCodeLayout = (LinearLayout) rootView.findViewById(R.id.layout_send_code);// 发送验证码container
        editCodeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_edit_code);// 输入验证码container
        sendCodeText = (TextView) rootView.findViewById(R.id.txt_send_authcode);
        authCodeInput = (EditText) rootView.findViewById(R.id.edt_authcode);// 输入验证码
        passwordInput = (EditText) rootView.findViewById(R.id.edt_pwd);
        pwdValidIcon = (ImageView) rootView.findViewById(R.id.imgv_pwd_true);// 密码是否符合规格
        pwdEyeText = (TextView) rootView.findViewById(R.id.imgv_pwd_eye);
        registerButton = (Button) rootView.findViewById(R.id.btn_register);// 注册
        loginText = (TextView) rootView.findViewById(R.id.txt_login);// 登录
        resendButton = (Button) rootView.findViewById(R.id.btn_resend);
        // 注册按钮
        registerButton.setEnabled(false);
        // A single listener instance serves both third-party login links.
        clickListener = new ThirdPartyLoginClickListener(this);
        qqLoginText.setOnClickListener(clickListener);
        sinaLoginText.setOnClickListener(clickListener);
        backButton.setOnClickListener(new RegisterBackClickListener(this));
        pwdEyeText.setOnClickListener(new PasswordVisibilityClickListener(this));
        registerButton.setOnClickListener(new RegisterConfirmClickListener(this));
        sendCodeText.setOnClickListener(new RegisterResetClickListener(this));
        passwordInput.addTextChangedListener(new ClearIconTextWatcher(this));
        accountInput.addTextChangedListener(new AccountTypeTextWatcher(this));
        authCodeInput.addTextChangedListener(new RegisterRefreshTextWatcher(this));
        loginText.setOnClickListener(new RegisterSubmitClickListener(this));
        resendButton.setOnClickListener(new RegisterFragmentClickListener(this));
        // 设置密码明文密文显示
        pwdEyeText.setBackgroundResource(R.drawable.txt_pwd_state);// 密码显示设置背景
        pwdEyeText.setText(R.string.pwd_show);
        // The password starts masked, which matches passwordVisible's default of false and the
        // "show" label on the eye text.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        registerService = new RegisterService();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting a click listener makes the root clickable, so taps on empty parts of the page
        // stop here and do not pass to views behind it.
        view.setOnClickListener(new RegisterNoopClickListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.hideSoftInput();
        // The instance can outlive its view on the back stack. Resetting stops the timer, and the
        // zeroed count means a new view does not get the resend toast in place of a fresh code
        // request.
        resetCountdown(this);
    }

    @Override
    public final void onSoftInputDismissed() {

    }

}
