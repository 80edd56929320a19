/*
 * Shared click listener for the third-party login buttons. It picks the login method on the
 * fragment's loginActivity by the clicked view's id and ignores any other id.
 */
package unnamed;

import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.account.RegisterFragment;

public final class ThirdPartyLoginClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    public ThirdPartyLoginClickListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // One instance can serve both buttons, since the view id chooses the branch.
        switch (v.getId()) {
            case R.id.login_qq:
                this.fragment.loginActivity.loginQq();
                return;
            case R.id.login_sina:
                this.fragment.loginActivity.loginSina();
                return;
            default:
                return;
        }
    }
}
