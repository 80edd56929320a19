/*
 * Image loader callback that, once a non-null bitmap loads, stretches its ImageView to the child's
 * screen width and derives the height from the bitmap's aspect ratio before showing it. Unlike the
 * handler variant it reports nothing, and start, failure and cancel do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evbevan.quicknote.ui.note.NoteDetailItemViewChild;

public final class ImageResizeListener implements ImageLoadingListener {
	final NoteDetailItemViewChild child;
	@Override
	public final void onLoadingStarted(String imageUri, View view) {}
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			float widthScale = Float.valueOf(loadedImage.getWidth()) / Float.valueOf(loadedImage.getHeight());
			// The view is cast without a check, so this listener only suits ImageView targets.
			ImageView image = (ImageView)view;
			ViewGroup.LayoutParams lp = image
					.getLayoutParams();
			lp.width = NoteDetailItemViewChild.getScreenWidth(child);
			// Height is truncated to int: a 300x400 bitmap gives scale 0.75, so 1080 / 0.75 =
			// 1440.
			lp.height = (int) (NoteDetailItemViewChild.getScreenWidth(child) / widthScale);
			image.setLayoutParams(lp);
			image.setImageBitmap(loadedImage);
		}
	}
	@Override
	public final void onLoadingCancelled(String imageUri, View view) {}
	ImageResizeListener(NoteDetailItemViewChild noteDetailItemViewChild) {
		child = noteDetailItemViewChild;
		
	}
}
