package unnamed;

import android.os.Bundle;
import android.view.View;

import com.evbevan.quicknote.ui.more.AccountMessageFragment;
import com.evbevan.quicknote.ui.more.BindFragment;
import com.szqd.quicknote.R;

/**
 * A phone or e-mail row of the account manager: opens BindFragment for the phone (type 2) or the
 * e-mail (type 1) of the account.
 */
public final class BindRowClickListener implements View.OnClickListener {
	final AccountMessageFragment fragment;
	final int type;

	public BindRowClickListener(AccountMessageFragment fragment, int type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public final void onClick(View v) {
		BindFragment bindFragment = new BindFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("account", AccountMessageFragment.getAccount(fragment));
		bundle.putInt("type", type);
		bindFragment.setArguments(bundle);
		bindFragment.bindCallback = fragment;
		fragment.showFragment(bindFragment, R.id.layout_sunkeyboard);
	}
}
