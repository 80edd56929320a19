/*
 * Forwards a tap on the account screen's verify control to verifyEmail on the fragment this
 * listener was built with.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.AccountMessageFragment;

  public final class AccountVerifyClickListener implements View.OnClickListener {
    final AccountMessageFragment fragment;


    public AccountVerifyClickListener(AccountMessageFragment fragment) {
      this.fragment = fragment;
    }


    @Override public final void onClick(View v) {
      fragment.verifyEmail();
    }
  }
