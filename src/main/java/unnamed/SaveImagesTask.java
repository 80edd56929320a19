/*
 * Saves the chosen image paths as a new note. call creates the note through
 * ImageGridFragment.createImageNote. onPostExecute takes the resulting Long note id, closes the
 * selector and notifies the global note listener.
 */
package unnamed;

import android.content.Context;

import com.evbevan.quicknote.ui.imageselector.ImageGridFragment;

public final class SaveImagesTask extends BaseAsyncTask {
    final ImageGridFragment fragment;
    String[] paths;

    protected SaveImagesTask(ImageGridFragment fragment, Context context, String[] paths) {
        super(context);
        this.fragment = fragment;
        // Progress is shown as soon as the task is built, before execute is called.
        this.showProgress();
        this.paths = paths;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Long nid = (Long) result;
        super.onPostExecute(nid);
        this.fragment.selectorActivity.finish();
        GlobalState.getInstance().getNoteListener().onNotesChanged(1, nid);
    }

    @Override
    public final Object call() {
        return ImageGridFragment.createImageNote(this.fragment, paths);
    }
}
