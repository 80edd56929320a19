package com.evbevan.quicknote.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Shows one fragment as a whole screen. The intent's bundle "bundle_args" names the fragment's
 * class under "fragment_class" and is given to the fragment as its arguments.
 */
public class PageFragmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restart the fragment manager brings the fragment back by itself.
		if (savedInstanceState == null) {
			Bundle args = getIntent().getBundleExtra("bundle_args");
			if (args == null) {
				finish();
				return;
			}
			Fragment fragment = Fragment.instantiate(this, args.getString("fragment_class"), args);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
