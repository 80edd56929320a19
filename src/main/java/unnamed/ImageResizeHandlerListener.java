/*
 * Image loader callback that, when a non-null bitmap arrives, sizes its ImageView to the child's
 * screen width with the height kept to the bitmap's aspect ratio. It reports that height to an
 * optional handler as message 4, then shows the bitmap. Start, failure and cancel do nothing, so
 * the view keeps what the loader options display then.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evbevan.quicknote.ui.note.NoteDetailItemViewChild;

public final class ImageResizeHandlerListener implements ImageLoadingListener {
	final NoteDetailItemViewChild child;
	final Handler handler;
	@Override
	public final void onLoadingStarted(String imageUri, View view) {}
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// Width over height: a 400x200 bitmap gives 2.0, so a 1080 px screen width yields a
			// height of 540.
			float widthScale = Float.valueOf(loadedImage.getWidth()) / Float.valueOf(loadedImage.getHeight());
			ImageView image = (ImageView)view;
			ViewGroup.LayoutParams lp = image
					.getLayoutParams();
			lp.width = NoteDetailItemViewChild.getScreenWidth(child);
			lp.height = (int) (NoteDetailItemViewChild.getScreenWidth(child) / widthScale);
			// NoteDetailHandler uses arg1 of message 4 to size the footer to root height minus
			// this height and the title height.
			if (handler != null) {
				Message msg = new Message();
				msg.arg1 = lp.height;
				msg.what = 4;
				handler.sendMessage(msg);
			}
			image.setLayoutParams(lp);
			image.setImageBitmap(loadedImage);
		}
	}
	@Override
	public final void onLoadingCancelled(String imageUri, View view) {}
	ImageResizeHandlerListener(NoteDetailItemViewChild noteDetailItemViewChild,
			Handler handler) {
		child = noteDetailItemViewChild;
		this.handler = handler;
	}
}
