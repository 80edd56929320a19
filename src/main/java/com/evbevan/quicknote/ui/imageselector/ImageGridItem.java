/*
 * A square grid cell sized to a third of the screen width, holding a centre-cropped thumbnail, a
 * selector overlay of the same size, and a selected-state layout that is exposed for the adapter.
 */
package com.evbevan.quicknote.ui.imageselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.szqd.quicknote.R;

public class ImageGridItem extends RelativeLayout {

	int itemSize;
	private FrameLayout selectorLayout;
	public ImageView image;
	public LinearLayout selectedLayout;

	public ImageGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		image = (ImageView) findViewById(R.id.img);
		selectorLayout = (FrameLayout) findViewById(R.id.layout_selector);
		selectedLayout = (LinearLayout)findViewById(R.id.layout_selected);
		// Example: a screen 1080 pixels wide gives 360-pixel cells, with the image and the
		// selector at (int)(0.95*360) = 342, which leaves a margin inside each cell.
		itemSize = getResources().getDisplayMetrics().widthPixels / 3;
		RelativeLayout.LayoutParams params = (LayoutParams) image
				.getLayoutParams();
		params.height = (int) (0.95 * itemSize);
		params.width = (int) (0.95 * itemSize);
		image.setLayoutParams(params);
		
		RelativeLayout.LayoutParams selectorParams = (LayoutParams) selectorLayout
				.getLayoutParams();
		selectorParams.height = (int) (0.95 * itemSize);
		selectorParams.width = (int) (0.95 * itemSize);
		selectorLayout.setLayoutParams(selectorParams);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Replaces whatever the parent measured, so every cell is exactly itemSize by itemSize.
		setMeasuredDimension(itemSize, itemSize);
	}
}
