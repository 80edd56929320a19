/*
 * Password field that starts masked, with the hidden-state icon as its right drawable, and hands
 * touches to a PasswordEyeTouchListener. Static accessors expose the visibility flag, and the two
 * icons are public so code outside the class can swap them in with setRightDrawable.
 */
package com.evbevan.quicknote.ui.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import com.szqd.quicknote.R;

import unnamed.PasswordEyeTouchListener;

/**
 * 密码明文显示、密码隐藏 state 的 EditText
 * 
 * 
 */
public class PwdEditText extends EditText {
	public final Drawable visibleIcon;
	public final Drawable hiddenIcon;
	private boolean passwordVisible = false;

	public static boolean isPasswordVisible(PwdEditText text) {
		return text.passwordVisible;
	}

	public static boolean setPasswordVisible(PwdEditText text, boolean passwordVisible) {
		text.passwordVisible = passwordVisible;
		return passwordVisible;
	}

	public PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		visibleIcon = getResources().getDrawable(R.drawable.ic_test);
		hiddenIcon = getResources().getDrawable(R.drawable.ic_test_un);
		// setCompoundDrawables draws each drawable at its own bounds, so the bounds are set to the
		// intrinsic size first; with zero bounds the icon would not show.
		visibleIcon.setBounds(0, 0, visibleIcon.getIntrinsicWidth(), visibleIcon.getIntrinsicHeight());
		hiddenIcon.setBounds(0, 0, hiddenIcon.getIntrinsicWidth(), hiddenIcon.getIntrinsicHeight()); 
		setRightDrawable(hiddenIcon);
		this.setTransformationMethod(PasswordTransformationMethod.getInstance());
		this.setOnTouchListener(new PasswordEyeTouchListener(this));
	}

	public final void setRightDrawable(Drawable drawable) {
		// Indices 0, 1 and 3 are the left, top and bottom drawables, which stay unchanged; only
		// the right one is replaced.
		this.setCompoundDrawables(this.getCompoundDrawables()[0], 
				this.getCompoundDrawables()[1], drawable, this.getCompoundDrawables()[3]);
	}

}
