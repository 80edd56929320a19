/*
 * A list row for an image bucket, with a square, centre-cropped thumbnail one fifth of the screen
 * wide, name and size texts exposed for the adapter, and an expand icon set through
 * DrawableLoader.
 */
package com.evbevan.quicknote.ui.imageselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ThemeImageView;

import unnamed.DrawableLoader;

public class ImageListItem extends RelativeLayout {

	int itemSize;

	public ImageView image;
	public TextView nameText;
	public TextView sizeText;
	private ImageView flagImage;

	public ImageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		image = (ImageView) findViewById(R.id.img);
		nameText = (TextView) findViewById(R.id.name);
		sizeText = (TextView) findViewById(R.id.size);
		flagImage = (ImageView) findViewById(R.id.flag);
		// Example: a screen 1080 pixels wide gives a 216-pixel thumbnail, and the same value
		// becomes the row height in onMeasure.
		itemSize = getResources().getDisplayMetrics().widthPixels / 5;
		RelativeLayout.LayoutParams params = (LayoutParams) image
				.getLayoutParams();
		params.height = itemSize;
		params.width = itemSize;
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		findViewById(R.id.img);
		findViewById(R.id.name);
		findViewById(R.id.size);
		ThemeImageView item_expand = (ThemeImageView)findViewById(R.id.flag);
		item_expand.setStateDrawables(DrawableLoader.loadDrawable(getContext(), R.drawable.ic_more_item_expand,"ic_more_item_expand.png"), null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces the row height to the thumbnail size, whatever height the content measured.
		setMeasuredDimension(widthMeasureSpec, itemSize);
	}
}
