/*
 * Click listener that keeps the account message fragment passed to its constructor; onClick has an
 * empty body, so a click changes nothing.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.AccountMessageFragment;

public final class AccountMessageClickListener implements View.OnClickListener {

    public AccountMessageClickListener(AccountMessageFragment accountmessagefragment) {
        fragment = accountmessagefragment;
    }

    @Override
    public final void onClick(View view) {
    }

    final AccountMessageFragment fragment;
}
