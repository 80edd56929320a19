package com.evbevan.quicknote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A strip of picture thumbnails that scrolls sideways. Each picture is added with its index; a tap
 * on one tells the OnPhotoClickListener that index.
 */
public class HorizontalListView extends HorizontalScrollView {

	/**
	 * Told which picture was tapped.
	 */
	public interface OnPhotoClickListener {
		void onPhotoClick(int index);
	}

	private LinearLayout container;
	private OnPhotoClickListener photoClickListener;

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Makes the row that holds the pictures.
	 */
	public final void init() {
		if (container == null) {
			container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.HORIZONTAL);
			addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Removes every picture.
	 */
	public final void reset() {
		init();
		container.removeAllViews();
		scrollTo(0, 0);
	}

	/**
	 * Adds a thumbnail of the picture file at path; index is what a tap on it reports.
	 */
	public final void addImage(final int index, String path) {
		init();
		int size = getHeight() > 0 ? getHeight() : (int) (80 * getResources().getDisplayMetrics().density);
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		ImageView image = new ImageView(getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(margin, 0, margin, 0);
		container.addView(image, params);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoClickListener != null) {
					photoClickListener.onPhotoClick(index);
				}
			}
		});
		if (path != null) {
			ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, image);
		}
	}

	public final void setOnPhotoClickListener(OnPhotoClickListener listener) {
		this.photoClickListener = listener;
	}
}
