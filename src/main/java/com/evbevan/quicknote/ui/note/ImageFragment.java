/*
 * Full-screen pager over a note's images. onCreateView reads the paths and start index from the
 * arguments and builds one ImageView per path into pageViews, which ImagePagerAdapter reads
 * through the static getters. currentIndex follows the selected page and drives the "n/count"
 * indicator. The close and delete listeners use the accessors and the setters to edit the lists
 * and move the index.
 */
package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageCloseListener;
import unnamed.ImageDeleteClickListener;
import unnamed.ImagePagerAdapter;

/**
 * Full-screen viewer of a note's images, shown by PageFragmentActivity. Its arguments hold the
 * paths ("arg_image_path") and the index to open ("arg_image_index"). One ImageView page per
 * path; the indicator reads "index/count". Delete goes through ImageDeleteClickListener, which
 * also removes the attachment from the open NoteDetailFragment.
 */
public class ImageFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	/**
	 * Kept index-aligned with imagePaths: the view at i shows the picture at path i.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private List<String> imagePaths;
	/**
	 * Zero-based; the indicator shows it plus one.
	 */
	private int currentIndex;
	private TextView indicatorText;

	public static ViewPager getViewPager(ImageFragment fragment) {
		return fragment.viewPager;
	}

	public static List getPageViews(ImageFragment fragment) {
		return fragment.pageViews;
	}

	public static List getImagePaths(ImageFragment fragment) {
		return fragment.imagePaths;
	}

	public static int getCurrentIndex(ImageFragment fragment) {
		return fragment.currentIndex;
	}

	public static void setCurrentIndex(ImageFragment fragment, int index) {
		fragment.currentIndex = index;
	}

	/**
	 * No lower bound is checked; callers must keep the index within the lists.
	 */
	public static void decrementCurrentIndex(ImageFragment fragment) {
		fragment.currentIndex--;
	}

	/**
	 * Only valid after onCreateView has found indicatorText.
	 */
	public final void setIndicatorText(String text) {
		indicatorText.setText(text);
	}

	/**
	 * One page: the picture at path, decoded at most about the screen's size.
	 */
	public static ImageView createPageView(Context context, String path) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the image size, with no pixels decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Doubles while half the decoded size would still reach the screen. E.g. a 4000x3000 file
		// on a 1080x1920 screen: 2000 >= 1080 gives 2, then 1000 and 750 are both below, so it
		// decodes at 2000x1500.
		int sample = 1;
		while (options.outWidth / (sample * 2) >= dm.widthPixels
				|| options.outHeight / (sample * 2) >= dm.heightPixels) {
			sample *= 2;
		}
		// A fresh Options object turns inJustDecodeBounds off again for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// On a failed decode the page shows a default picture, so the page count still matches the
		// paths.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.ic_image_default);
		}
		return image;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.note_image_viewer, container, false);
		Bundle args = getArguments();
		// Requires arguments holding the path list; a null list would fail in the loop below.
		imagePaths = args.getStringArrayList("arg_image_path");
		currentIndex = args.getInt("arg_image_index", 0);
		// Cleared so a re-created view does not double the pages.
		pageViews.clear();
		for (String path : imagePaths) {
			pageViews.add(createPageView(getActivity(), path));
		}
		viewPager = (ViewPager) view.findViewById(R.id.image_pager);
		indicatorText = (TextView) view.findViewById(R.id.image_indicator);
		viewPager.setAdapter(new ImagePagerAdapter(this));
		// Set before the listener is added, so this jump does not call onPageSelected; the
		// indicator is set by hand below.
		viewPager.setCurrentItem(currentIndex);
		viewPager.addOnPageChangeListener(this);
		// E.g. index 2 of 5 pages shows "3/5".
		setIndicatorText((currentIndex + 1) + "/" + pageViews.size());
		view.findViewById(R.id.image_close).setOnClickListener(new ImageCloseListener(this));
		view.findViewById(R.id.image_delete).setOnClickListener(new ImageDeleteClickListener(this));
		return view;
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentIndex on the visible page, so delete acts on the picture shown.
		currentIndex = position;
		setIndicatorText((position + 1) + "/" + pageViews.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
