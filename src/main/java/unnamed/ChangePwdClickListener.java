/*
 * On click, opens a password change screen. A new ChangePwdFragment gets the account from the
 * owning account fragment as its "account" argument, and that fragment then shows it in the
 * keyboard layout container.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.more.AccountMessageFragment;
import com.evbevan.quicknote.ui.more.ChangePwdFragment;

public final class ChangePwdClickListener implements View.OnClickListener {

    public ChangePwdClickListener(AccountMessageFragment accountmessagefragment) {
        accountFragment = accountmessagefragment;
    }

    @Override
    public final void onClick(View view) {
        ChangePwdFragment changepwdfragment = new ChangePwdFragment();
        Bundle bundle = new Bundle();
        // setArguments comes before showFragment, because a fragment must have its arguments
        // before it is added.
        bundle.putSerializable("account", AccountMessageFragment.getAccount(accountFragment));
        changepwdfragment.setArguments(bundle);
        accountFragment.showFragment(changepwdfragment, R.id.layout_sunkeyboard);
    }

    final AccountMessageFragment accountFragment;
}
