/*
 * Replaces the NoteListView's drag bitmap with a fresh copy of its drawing cache and stores that
 * bitmap's width and height. All of this happens while holding the list view's own lock.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evbevan.quicknote.ui.home.NoteListView;

public final class NoteListSnapshotTask implements Runnable {
	final NoteListView listView;

	public NoteListSnapshotTask(final NoteListView view) {
		listView = view;
	}

	@Override
	public final void run() {		
		synchronized (listView) {
			try {
				// The previous bitmap is recycled and cleared first, so the old and new snapshots
				// are not both kept in memory.
				if (NoteListView.getDragBitmap(listView) != null) {
					NoteListView.getDragBitmap(listView).recycle();
					NoteListView.setDragBitmap(listView, null);
				}
				listView.setDrawingCacheEnabled(true);
				Bitmap b = listView.getDrawingCache();
				NoteListView.setBitmapWidth(listView, b.getWidth());
				NoteListView.setBitmapHeight(listView, b.getHeight());
				NoteListView.setDragBitmap(listView, Bitmap.createBitmap(b));
				listView.setDrawingCacheEnabled(false);
			} catch(OutOfMemoryError e) {
				e.printStackTrace();
				NoteListView.setDragBitmap(listView, null);
			} catch(Exception e) {
				NoteListView.setDragBitmap(listView, null);
			}
		}
        
	}
}
