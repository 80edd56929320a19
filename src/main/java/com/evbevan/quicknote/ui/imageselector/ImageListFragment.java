/*
 * Lists the device's image buckets, as read from MediaStoreImageReader, and gives that same bucket
 * list to ImageBucketClickListener. The title bar hides the back button and shows a cancel button
 * on the right, which is wired to ImageListBackListener. The theme background is applied after the
 * list is built. onBucketSelected detaches the item listener so that later taps do nothing, and
 * releaseViews drops the view references.
 */
package com.evbevan.quicknote.ui.imageselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.TitleFragment;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;

import java.util.List;

import unnamed.ImageListAdapter;
import unnamed.ImageBucketClickListener;
import unnamed.ImageListBackListener;
import unnamed.ImageItem;
import unnamed.MediaStoreImageReader;
import unnamed.GlobalState;

public class ImageListFragment extends TitleFragment {

	ListView listView;
	ThemeButtonView cancelButton;

	private View rootView;
	private RelativeLayout titleLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.select_image_list, container,
				false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setBackVisibility(View.GONE);
		GlobalState gs = GlobalState.getInstance();
		// The default title style is applied only when the global index is 0.
		if (gs.index == 0) {
			applyDefaultTitleStyle();
		}
		setTitleText(R.string.image_list_title);
		getTitleView().setTextColor(
				getResources().getColor(R.color.background_toolbar_text));
		setRightButtonVisibility(View.VISIBLE);
		getRightButton().setText(R.string.image_list_cancel);
		getRightButton().setTextColor(
				getResources().getColor(R.color.background_toolbar_text));
		cancelButton = getRightButton();
		getResources().getColorStateList(
				R.color.txt_selector_image_list_right);
		cancelButton.setTextSize(20);
		cancelButton.setTextColor(getResources().getColor(
				R.color.background_toolbar_text));

		listView = (ListView) view.findViewById(R.id.listview);
		// The same list backs both the adapter and the click listener, so a row position maps to
		// the bucket at that index.
		List<ImageItem> bucketList = new MediaStoreImageReader(
				getActivity().getApplicationContext()).queryBucketList();
		listView.setAdapter(new ImageListAdapter(getActivity(), bucketList));
		listView.setOnItemClickListener(new ImageBucketClickListener(
				ImageListFragment.this, bucketList));
		cancelButton.setOnClickListener(new ImageListBackListener(
				ImageListFragment.this));
		// Runs after listView is assigned, because applyTheme dereferences it.
		applyTheme();
	}

	/**
	 * A bucket was picked and the grid is about to replace the list: further taps are ignored.
	 */
	public final void onBucketSelected() {
		// Removing the listener means a second tap before the fragment switch cannot start another
		// selection.
		listView.setOnItemClickListener(null);
	}

	@Override
	protected final void releaseViews() {
		listView = null;
		cancelButton = null;
	}

	@Override
	public final void applyTheme() {
		GlobalState globalState = GlobalState.getInstance();
		int color = globalState.getCurrentTheme().noteBgColor;
		listView.setBackgroundColor(color);
		titleLayout = (RelativeLayout)getView().findViewById(R.id.title_layout);
	}
}
