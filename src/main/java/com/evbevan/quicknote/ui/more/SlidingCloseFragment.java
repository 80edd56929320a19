/*
 * Base for the "more" screens: going back pops the activity's fragment back stack, and opening a
 * child screen runs an animated replace that is pushed onto that stack. A gesture detector
 * wrapping a SlidingCloseGestureListener bound to this fragment is built once the view exists and
 * is dropped by releaseGestureDetector.
 */
package com.evbevan.quicknote.ui.more;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseFragment;
import com.evbevan.quicknote.ui.TitleFragment;

import unnamed.SlidingCloseGestureListener;

public abstract class SlidingCloseFragment extends TitleFragment {
	private GestureDetector gestureDetector;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built here rather than in a field initializer because it needs the attached activity as
		// its context.
		gestureDetector = new GestureDetector(getActivity(),new SlidingCloseGestureListener(this));
	}
	/**
	 * 后退到上层Fragment
	 */
	public void closeSelf() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		fm.popBackStack();
	}
	
	/**
	 * 跳转到下层Fragment，并且增加到BackStack
	 * 
	 * @param fragment
	 */
	@Override
	public void replaceFragment(BaseFragment fragment,int size) {
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_in, 0, 0, R.anim.fragment_out);
		// The size argument is used as the id of the container view whose fragment is replaced.
		ft.replace(size, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onContentReady() {
		
	}

	@Override
	public void releaseGestureDetector() {
		gestureDetector = null;
	}
}
