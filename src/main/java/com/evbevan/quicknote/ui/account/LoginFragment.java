/*
 * Shows the phone-and-password login page and saves the outcome of a login. onCreateView looks up
 * the views, and static accessors expose them to the click listeners and text watchers built
 * outside the class. updateLoginButton enables the button only while both fields hold text. The
 * last account name saved in the "account" preferences is prefilled, and focus goes to the
 * password when a name is present. handleLoginResult persists a successful Account with its tag,
 * aid and categories, and syncCategories merges the server's category list into the local database
 * by server id.
 */
package com.evbevan.quicknote.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.MyAutoCompleteTextView;

import java.util.List;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Category;

import unnamed.AppComponents;
import unnamed.CategoryDao;
import unnamed.ColorUtils;
import unnamed.FocusRunnable;
import unnamed.LogUtil2;
import unnamed.LoginBackClickListener;
import unnamed.LoginFragmentRootClickListener;
import unnamed.LoginAccountTextWatcher;
import unnamed.LoginForgotPwdClickListener;
import unnamed.LoginQqClickListener;
import unnamed.LoginRegisterClickListener;
import unnamed.LoginSinaClickListener;
import unnamed.LoginSubmitClickListener;
import unnamed.AccountDao;

/**
 * 登录界面
 * 
 * 
 */
public class LoginFragment extends BaseSoftInputFragment  {

	/**
	 * 用户输入栏
	 */
	private MyAutoCompleteTextView accountInput;

	/**
	 * 用户密码输入栏
	 */
	private EditText passwordInput;

	/**
	 * 用户提交按钮
	 */
	private Button loginButton;
	/**
	 * 返回
	 */
	private Button backButton;
	/**
	 * qq 登录
	 */
	private TextView qqLoginText;

	private TextView sinaLoginText;
	/**
	 * 错误提示
	 */
	private TextView errorText;
	/**
	 * 忘记密码
	 */
	private TextView forgotPwdText;
	/**
	 * 注册
	 */
	private TextView registerText;

	/**
	 * Set in onAttach; the cast ties this fragment to LoginActivity and throws ClassCastException
	 * for any other host.
	 */
	private LoginActivity activity;

	public static LoginActivity getLoginActivity(LoginFragment fragment) {
		return fragment.activity;
	}

	public static MyAutoCompleteTextView getAccountInput(LoginFragment fragment) {
		return fragment.accountInput;
	}

	public static EditText getPasswordInput(LoginFragment fragment) {
		return fragment.passwordInput;
	}

	/**
	 * 账号和密码都不为空时才可登录
	 */
	public static void updateLoginButton(LoginFragment fragment) {
		// Example: account "abc" with an empty password leaves the button disabled, and one typed
		// password character enables it; whitespace counts as text.
		if (!TextUtils.isEmpty(fragment.accountInput.getText().toString())
				&& !TextUtils.isEmpty(fragment.passwordInput.getText().toString())) {
			fragment.loginButton.setEnabled(true);
		} else {
			fragment.loginButton.setEnabled(false);
		}
	}

	/**
	 * Lets listener classes outside the fragment hide the keyboard through the base class's
	 * hideSoftInput.
	 */
	public static void callHideSoftInput(LoginFragment fragment) {
		fragment.hideSoftInput();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (LoginActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container the fragment has no place in the layout, so nothing is inflated.
		if (container == null) {
			return null;
		}
		View rootView = inflater.inflate(R.layout.register_login, container, false);
		backButton = (Button) rootView.findViewById(R.id.btn_register_back);
		((TextView)rootView.findViewById(R.id.register_title)).setText("登录");//设置标题，登录
		qqLoginText = (TextView) rootView.findViewById(R.id.login_qq);
		sinaLoginText = (TextView) rootView.findViewById(R.id.login_sina);
		errorText = (TextView) rootView.findViewById(R.id.txt_error);
		accountInput = (MyAutoCompleteTextView) rootView.findViewById(R.id.edt_account);
		passwordInput = (EditText) rootView.findViewById(R.id.edt_pwd);
		loginButton = (Button) rootView.findViewById(R.id.btn_register);
		forgotPwdText = (TextView) rootView.findViewById(R.id.txt_forgot_pwd);
		registerText = (TextView) rootView.findViewById(R.id.txt_register);
		registerText.getPaint().setAntiAlias(true);
		// Starts disabled because both inputs are empty before the prefill below.
		loginButton.setEnabled(false);
		qqLoginText.setOnClickListener(new LoginQqClickListener(this));
		sinaLoginText.setOnClickListener(new LoginSinaClickListener(this));
		backButton.setOnClickListener(new LoginBackClickListener(this));
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		forgotPwdText.setOnClickListener(new LoginForgotPwdClickListener(this));
		registerText.setOnClickListener(new LoginRegisterClickListener(this));
		// Each field gets its own instance of the same watcher type. They are attached before the
		// prefill, so the setText call below already passes through them.
		accountInput.addTextChangedListener(new LoginAccountTextWatcher(this));// 输入改变事件
		passwordInput.addTextChangedListener(new LoginAccountTextWatcher(this));
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"account", Context.MODE_PRIVATE);
		// Null when no account name was ever saved; the field then stays empty and gets the focus.
		String name = sharedPreferences.getString("name_account", null);
		// 账户
		if (name != null) {
			accountInput.setText(name);
		}
		// The focus runnable is posted 100 ms later on the main thread, because requestFocus here
		// runs before the view is attached to the window.
		int animTime = 100;
		EditText focusView;
		if (accountInput.getText() != null
		        && accountInput.getText().toString().length() > 0) {
		    passwordInput.requestFocus();
		    accountInput.refreshSuggestions();
		    focusView = passwordInput;
		} else {
		    accountInput.requestFocus();
		    accountInput.refreshSuggestions();
		    focusView = accountInput;
		}
		Handler handler = new Handler();
		handler.postDelayed(new FocusRunnable(this,focusView), animTime);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Setting a click listener makes the root clickable, so taps on empty parts of the page
		// stop here and do not pass to views behind it.
		view.setOnClickListener(new LoginFragmentRootClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存账号信息
	 * 
	 * @param loginActivity
	 * @param account
	 */
	public static void handleLoginResult(LoginActivity loginActivity,
			Account account) {
		// Only result 0 is handled; any other result returns without saving anything.
		switch (account.getResult()) {
		case 0:
			// Any exception in the steps below is printed and swallowed, so the remaining steps
			// are skipped and the caller is not told.
			try {
				AccountDao settingsDao = AppComponents.getInstance(loginActivity.getApplicationContext())
				.getSettingsDao();
			// Upsert by aid: an existing row is updated, otherwise the account is inserted.
			Account tempAccount = settingsDao.findByAid(account.getAid());
			if(tempAccount!=null){
				settingsDao.updateAccount(account);
			}else{
				settingsDao.insert(account);
			}
			//保存tag
			AppComponents.getInstance(loginActivity.getApplicationContext())
			.getSettingsDao().addTag(account.getAid(), account
					.getToken());
			
			//保存aid
			SharedPreferences sharedPreferences = loginActivity.getSharedPreferences(
					"account", Context.MODE_PRIVATE);
			// commit writes synchronously, so the aid is on disk before refreshAccount runs.
			sharedPreferences.edit().putLong("aid", account.getAid()).commit();
			
			AppComponents.getInstanceOrApp().refreshAccount();
			
			syncCategories(loginActivity.getApplicationContext(), account
					.getCategories(), account.getAid());
			// The account is marked as logged in only after its categories have been synced.
			AppComponents.getInstanceOrApp().getSettingsDao().markLoggedIn(account.getAid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 同步分类
	 * @param context
	 * @param categories
	 * @param aid
	 */
	public static void syncCategories(Context context, List<Category> categories,
			Long aid){
		CategoryDao categoryDao = AppComponents.getInstance(context.getApplicationContext())
				.getCategoryDao();
		List<Category> localCategories = categoryDao.findByAccount(aid);
		// Server categories carry their server id in id. Each one becomes a local candidate by
		// moving that id into sid, clearing id and zeroing its note count. Example: local sids 5
		// and 7 (stype not -1) with server ids 5 and 9 give sids 5 and 9. Local 7 is deleted, 5 is
		// updated under its local id with its local note count, and 9 is inserted.
		for (Category category : categories) {
			category.setSid(category.getId());
			category.setNoteCount(0);
			category.setId(null);
		}
		//删除远程没有的
		if(localCategories !=null && !localCategories.isEmpty()){
			for (Category temp : localCategories) {
				// Local categories with stype -1, or with a null or zero sid, are never deleted
				// here; only server-backed ones that are missing from the server list are deleted.
				if(temp.getStype()!= -1
						&&temp.getSid()!=null
						&&temp.getSid()!=0){
					boolean e = false;
					for(Category targetCategory:categories){
						LogUtil2.logDebug("devlog","temp.getSid()"+temp.getSid()+"  targetCategory.getSid()  "+ targetCategory.getSid());
						if(temp.getSid().equals(targetCategory.getSid())){
							e=true;
							break;
						}
					}
					if(!e){
						categoryDao.deleteBySid(aid, temp.getSid());
					}
				}
			}
		}
		//插入远程有的
		for (Category category : categories) {
			// Colors are converted with ColorUtils before they are stored, on both update and
			// insert.
			category.setColor(ColorUtils.toHtmlColor(category
					.getColor()));
			Long localId = null;
			// Matches against the list read before the deletions. A deleted sid cannot match,
			// because it is absent from the server list.
			for (Category c : localCategories) {
				if (category.getSid().equals(c.getSid())) {
					localId = c.getId();
					category.setNoteCount(c.getNoteCount());
					break;
				}
			}
			// A matched row keeps its local id and note count; an unmatched one is inserted with a
			// null id and zero notes.
			if (localId != null) {
				//更新
				category.setId(localId);
				categoryDao.update(category);
			} else {
				categoryDao.insert(category);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the keyboard when the view goes away, so it does not stay open over the next page.
		this.hideSoftInput();
	}

	@Override
	public final void onSoftInputDismissed() {
	}


	@Override
	public void onStop() {
		super.onStop();
	}
}
