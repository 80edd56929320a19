/*
 * Joins every attachment path of the unfolded note into one string and starts ImagesScanActivity
 * with it, the tapped index and a scan flag.
 */
package unnamed;

import android.content.Intent;

import com.evbevan.quicknote.ui.HorizontalListView;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.home.NoteUnfold;
import com.evbevan.quicknote.ui.note.ImagesScanActivity;

import org.eclipse.szqd.shanji.core.Attach;

/**
 * A tap on a picture of the unfolded note opens the note's pictures for viewing at that index.
 */
public final class PhotoClickListener implements HorizontalListView.OnPhotoClickListener {
    final NoteUnfold unfold;
    final NoteListFragment fragment;

    public PhotoClickListener(NoteUnfold unfold, NoteListFragment fragment) {
        this.unfold = unfold;
        this.fragment = fragment;
    }

    @Override
    public final void onPhotoClick(int index) {
        StringBuilder paths = new StringBuilder();
        // Every attachment is listed whatever its type, each followed by ';'. For example, paths a
        // and b give "a;b;".
        for (Attach attach : unfold.attachments) {
            paths.append(attach.getAttachPath()).append(";");
        }
        Intent intent = new Intent(fragment.getActivity(), ImagesScanActivity.class);
        intent.putExtra("show_imgs", paths.toString());
        // The index is passed unchanged, so it must match the order of unfold.attachments.
        intent.putExtra("position", index);
        intent.putExtra("scan", true);
        fragment.startActivity(intent);
    }
}
