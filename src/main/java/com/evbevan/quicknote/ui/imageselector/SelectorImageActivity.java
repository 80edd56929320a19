/*
 * Hosts the image picker in R.id.layout_all and opens it on the all-images grid, reading the
 * target category and a note-selection flag from the intent. Pressing back while the grid shows
 * swaps in the bucket list; on any other screen it pops the back stack or finishes.
 */
package com.evbevan.quicknote.ui.imageselector;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;

public class SelectorImageActivity extends BaseActivity {
	
	/**
	 * Set and cleared by ImageGridFragment while its view exists.
	 */
	boolean gridShown;

	public boolean selectNoteImage;
	public Long categoryId;

	@Override
	protected final void initToolbar() {
		
	}

	@Override
	protected final void initViews() {
		
	}

	@Override
	protected final void initData() {
		
	}

	@Override
	protected final void initListeners() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectNoteImage = getIntent().getBooleanExtra("note_select_img", false);
		// The category the created note goes into; 0 when the extra is absent.
		categoryId = getIntent().getLongExtra("cid", 0L);
		setContentView(R.layout.select_image);
		// Skipped when the activity is recreated, because the fragment manager restores the
		// fragments itself.
		if (savedInstanceState == null) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.layout_all, new ImageGridFragment());
			trans.addToBackStack(null);
			trans.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onBackPressed() {
		if(gridShown){
			getSupportFragmentManager().popBackStack();
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.layout_all, new ImageListFragment());
			trans.addToBackStack(null);
			trans.commitAllowingStateLoss();
		} else{
			// With a single back-stack entry, as when the list has replaced the grid, back closes
			// the activity.
			if(getSupportFragmentManager().getBackStackEntryCount() > 1){
				getSupportFragmentManager().popBackStack();
			} else{
				finish();
			}
		}
	}
}
