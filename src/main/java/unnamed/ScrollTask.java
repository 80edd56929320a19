/*
 * Drives auto-scrolling of a NoteListView until the task is cancelled. The background thread
 * publishes a progress tick every 20 ms. Each tick runs on the UI thread, where it may shift items
 * and then scrolls the list over 5 ms by the delta from getAutoScrollDelta.
 */
package unnamed;

import android.os.AsyncTask;

import com.evbevan.quicknote.ui.home.NoteListView;

public final class ScrollTask extends AsyncTask<String, String, String> {
    final NoteListView listView;

    public ScrollTask(NoteListView listView) {
        this.listView = listView;
    }

    @Override
    final protected String doInBackground(String... params) {
        return scrollLoop();
    }

    @Override
    final protected void onProgressUpdate(String... values) {
        // Ticks still queued after cancel are ignored.
        if (!isCancelled()) {
            NoteListView listView = this.listView;
            // Items shift only when dragTop sits exactly at the bottom edge or at the 60 dp top
            // edge, each offset by belowTouchHeight.
            if (listView.dragTop == listView.getHeight() - listView.belowTouchHeight ||
                    listView.dragTop == NoteListView.dpToPx(listView.getContext(), 60.0F) - listView.belowTouchHeight) {
                listView.shiftItemsTo(listView.dragTop);
            }
            listView.smoothScrollBy(NoteListView.getAutoScrollDelta(listView), 5);
        }
        super.onProgressUpdate(values);
    }

    private String scrollLoop() {
        while (!isCancelled()) {
            publishProgress("");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
