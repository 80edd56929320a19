/*
 * Supplies a list with exactly one row: an ImageView showing a bitmap at a fixed width and height.
 * The bitmap either comes from a snapshot of a NoteListView taken in the first constructor, or is
 * passed in with its size. getItem returns null and getItemId returns 0 for that single row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evbevan.quicknote.ui.home.NoteListView;

public final class BitmapPreviewAdapter extends BaseAdapter {
	Bitmap bitmap;
	public BitmapPreviewAdapter(NoteListView listView) {
		// The drawing cache is on only while it is read. createBitmap copies it, so the copy stays
		// usable after the cache is turned off again below.
		listView.setDrawingCacheEnabled(true);
		Bitmap b = listView.getDrawingCache();
		bitmap = Bitmap.createBitmap(b);
		width = b.getWidth();
        height = b.getHeight();
		listView.setDrawingCacheEnabled(false);
		context = listView.getContext();
    }

    public BitmapPreviewAdapter(Context context, Bitmap b, int w, int h) {
    	bitmap = b;
    	width = w;
    	height = h;
    	this.context = context;
	}

	@Override
	public final int getCount() {
		return 1;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	ImageView imageView;
	int width;
	int height;
	Context context;
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused with the layout params it already has; only a new ImageView
		// gets width by height params, and both get the bitmap set again.
		imageView = (ImageView) convertView;

		if (imageView == null) {
			imageView = new ImageView(context);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);

			imageView.setLayoutParams(params);
		}

		imageView.setImageBitmap(bitmap);
		return imageView;
	}
	
}
