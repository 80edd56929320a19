/*
 * Touch listener for a PwdEditText that switches the password between plain and masked text when a
 * touch is released over the right-hand icon. It also swaps that icon between visibleIcon and
 * hiddenIcon to match.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.account.PwdEditText;

public final class PasswordEyeTouchListener implements View.OnTouchListener {
    final PwdEditText editText;

    public PasswordEyeTouchListener(PwdEditText pwdEditText) {
        this.editText = pwdEditText;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        PwdEditText pwdEditText = this.editText;
        // The hit area is the icon's width, measured in from the right padding. With no right
        // drawable, nothing toggles.
        if (pwdEditText.getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP && event.getX() > (pwdEditText.getWidth() - pwdEditText.getPaddingRight()) - this.editText.visibleIcon.getIntrinsicWidth()) {
            PwdEditText.setPasswordVisible(this.editText, !PwdEditText.isPasswordVisible(this.editText));
            if (PwdEditText.isPasswordVisible(this.editText)) {
                this.editText.setTransformationMethod(null);
                this.editText.setRightDrawable(this.editText.visibleIcon);
            } else {
                this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                this.editText.setRightDrawable(this.editText.hiddenIcon);
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch as
        // usual.
        return false;
    }
}
