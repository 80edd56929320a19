/*
 * Five-page tutorial screen. A horizontal ScrollLayout holds five image pages, a row of five dot
 * images tracks the current page, and a back button leaves the screen. Page images are decoded
 * into bitmaps when the view is created and recycled on detach. onContentReady then sets theme
 * drawables, looked up by file name, on the same views. getPageDots lets the page-change listener
 * built here reach the dots.
 */
package com.evbevan.quicknote.ui.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.ScrollLayout;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.umeng.analytics.MobclickAgent;

import unnamed.TutorialPageListener;
import unnamed.DrawableLoader;

public class TutorialFragment extends SlidingCloseFragment implements
		View.OnClickListener {
	/**
	 * One dot per page; the size 5 must match the loop in onViewCreated and the five page views in
	 * the layout.
	 */
	private ImageView[] pageDots = new ImageView[5];
	private ScrollLayout scrollLayout;
	private ViewGroup pageIndicator;
	private Button backButton;

	/**
	 * Bitmaps are kept in fields so they can be recycled when the fragment detaches.
	 */
	private Bitmap page04Bitmap;
	private Bitmap page03Bitmap;
	private Bitmap page01Bitmap;
	private Bitmap page02Bitmap;
	private Bitmap page05Bitmap;

	public static ImageView[] getPageDots(TutorialFragment fragment) {
		return fragment.pageDots;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;
		if (container != null) {
			rootView = inflater.inflate(R.layout.more_tutorial, container,
					false);
			// Kept so that onContentReady, which gets no view argument, can look up the page
			// views.
			this.rootView = rootView;
		}
		return rootView;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pageIndicator = (ViewGroup) view.findViewById(R.id.page_pos);
		// Every dot starts with the "n" image; the first is then switched to the "c" image, so
		// page 0 is marked on entry.
		for (int n = 0; n < 5; n++) {
			ImageView iv = new ImageView(getActivity());
			iv.setImageResource(R.drawable.more_toturial_page_n);
			pageDots[n] = iv;
			pageIndicator.addView(iv);
		}
		pageDots[0].setImageResource(R.drawable.more_toturial_page_c);

		scrollLayout = (ScrollLayout) view
				.findViewById(R.id.more_tutorial_page_scrolllayout);
		scrollLayout.pageChangeListener = new TutorialPageListener(
				this);

		
		backButton = (Button) view.findViewById(R.id.more_tutorial_back);
		backButton.setOnClickListener(this);

		// Each decode has its own try block, so running out of memory on one page still lets the
		// others decode; a failed page keeps a null bitmap, and its view is left with no image.
		try {
			page04Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.more_tutorial_page04);
		} catch (OutOfMemoryError e) {
		}
		try {
			page03Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.more_tutorial_page03);
		} catch (OutOfMemoryError e) {
		}
		try {
			page01Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.more_tutorial_page01);
		} catch (OutOfMemoryError e) {
		}
		try {
			page02Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.more_tutorial_page02);
		} catch (OutOfMemoryError e) {
		}
		try {
			page05Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.more_tutorial_page05);
		} catch (OutOfMemoryError e) {
		}
		ImageView imageView = (ImageView) view
				.findViewById(R.id.tutorial_page01);
		ImageView imageView2 = (ImageView) view
				.findViewById(R.id.tutorial_page02);
		ImageView imageView3 = (ImageView) view
				.findViewById(R.id.tutorial_page03);
		ImageView imageView4 = (ImageView) view
				.findViewById(R.id.tutorial_page04);
		ImageView imageView5 = (ImageView) view
				.findViewById(R.id.tutorial_page05);
		// Views are filled in the drawable order page04, page03, page01, page02, page05, the same
		// order that onContentReady uses.
		imageView.setImageBitmap(page04Bitmap);
		imageView2.setImageBitmap(page03Bitmap);
		imageView3.setImageBitmap(page01Bitmap);
		imageView4.setImageBitmap(page02Bitmap);
		imageView5.setImageBitmap(page05Bitmap);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TutorialFragment"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TutorialFragment");
	}

	@Override
	public void onDetach() {
		// 解码可能因内存不足而失败，位图可能为空
		if (page04Bitmap != null) {
			page04Bitmap.recycle();
		}
		page04Bitmap = null;
		if (page03Bitmap != null) {
			page03Bitmap.recycle();
		}
		page03Bitmap = null;
		if (page01Bitmap != null) {
			page01Bitmap.recycle();
		}
		page01Bitmap = null;
		if (page02Bitmap != null) {
			page02Bitmap.recycle();
		}
		page02Bitmap = null;
		
		if (page05Bitmap != null) {
			page05Bitmap.recycle();
		}
		page05Bitmap = null;
		// Each field is set to null after recycling, so a second detach does not recycle the same
		// bitmap again.
		super.onDetach();
	}
	
	public void onClick(View v) {
		// Only the back button is registered with this listener; clicks from any other view are
		// ignored.
		if (v == backButton) {
			goBack();
		}
	}
	/**
	 * Set only when onCreateView receives a container; onContentReady reads its views from it.
	 */
	private View rootView;
	@Override
	public final void onContentReady() {
		super.onContentReady();
		((ThemeImageView) rootView.findViewById(R.id.tutorial_page01)).setStateDrawables(DrawableLoader.loadDrawable(
				getActivity(), R.drawable.more_tutorial_page04,
				"more_tutorial_page01.png"), null);
		((ThemeImageView) rootView.findViewById(R.id.tutorial_page02)).setStateDrawables(DrawableLoader.loadDrawable(
				getActivity(), R.drawable.more_tutorial_page03,
				"more_tutorial_page02.png"), null);
		((ThemeImageView) rootView.findViewById(R.id.tutorial_page03)).setStateDrawables(DrawableLoader.loadDrawable(
				getActivity(), R.drawable.more_tutorial_page01,
				"more_tutorial_page03.png"), null);
		((ThemeImageView) rootView.findViewById(R.id.tutorial_page04)).setStateDrawables(DrawableLoader.loadDrawable(
				getActivity(), R.drawable.more_tutorial_page02,
				"more_tutorial_page04.png"), null);
		((ThemeImageView) rootView.findViewById(R.id.tutorial_page05)).setStateDrawables(DrawableLoader.loadDrawable(
				getActivity(), R.drawable.more_tutorial_page05,
				"more_tutorial_page05.png"), null);
		((ThemeButtonView) rootView.findViewById(R.id.more_tutorial_back)).setStateDrawables(DrawableLoader.loadDrawable(getActivity(), 
				R.drawable.ic_title_back_n, "ic_register_back_n.png"), null);
	}
}
