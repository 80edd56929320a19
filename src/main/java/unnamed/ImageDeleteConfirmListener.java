/*
 * Deletes the shown image once the user confirms. It removes the page view and its path at the
 * current index, gives the pager a fresh adapter and handles the matching attachment in the open
 * NoteDetailFragment, if there is one. It then moves back one page and finishes the activity when
 * no pages remain.
 */
package unnamed;

import android.content.DialogInterface;

import com.evbevan.quicknote.ui.note.ImageFragment;
import com.evbevan.quicknote.ui.note.NoteDetailFragment;

import java.util.Iterator;

import org.eclipse.szqd.shanji.core.Attach;

public final class ImageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ImageFragment fragment;

    ImageDeleteConfirmListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // The index is read from the pager before anything is removed, so both removals below
        // target the page the user was viewing.
        ImageFragment.setCurrentIndex(fragment, ImageFragment.getViewPager(fragment).getCurrentItem());
        // The page and its path go together, so later deletes still find their own image's path.
        ImageFragment.getPageViews(fragment).remove(ImageFragment.getCurrentIndex(fragment));
        String str = (String) ImageFragment.getImagePaths(fragment).remove(ImageFragment.getCurrentIndex(fragment));
        // A new adapter makes the pager rebuild from the shortened list.
        ImageFragment.getViewPager(fragment).setAdapter(new ImagePagerAdapter(fragment));

        NoteDetailFragment instance = NoteDetailFragment.getInstance();
        // With no open detail fragment, only the viewer's own lists change.
        if (instance != null) {
            Iterator it = instance.attaches.iterator();

            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Attach attach = (Attach) it.next();
                // Attachments are matched by path, and the break means only the first match is
                // processed.
                if (str.equals(attach.getAttachPath())) {
                    // Type 100 is removed: a pending op with code 18 is queued for remindAttach,
                    // remindAttach is cleared, and entry 0 of attaches is dropped. Any other type
                    // is passed to adapter.openAttach.
                    if (attach.getAttachType() == 100) {
                        instance.addPendingOp(instance.remindAttach, 18);
                        instance.remindAttach = null;
                        instance.attaches.remove(0);
                        instance.adapter.remove(attach);
                    } else {
                        instance.adapter.openAttach(attach);
                    }
                    break;
                }
            }
        }

        // Index 0 stays at 0; any other index steps back one page. For example, deleting page 3 of
        // 4 (index 2) shows index 1 with the indicator "2/3".
        if (ImageFragment.getCurrentIndex(fragment) != 0) {
            ImageFragment.decrementCurrentIndex(fragment);
        }
        // An empty list closes the viewer instead of showing an indicator.
        if (ImageFragment.getPageViews(fragment).size() == 0) {
            fragment.getActivity().finish();
        } else {
            fragment.setIndicatorText((ImageFragment.getCurrentIndex(fragment) + 1) + "/" + ImageFragment.getPageViews(fragment).size());
        }
        ImageFragment.getViewPager(fragment).setCurrentItem(ImageFragment.getCurrentIndex(fragment));
    }
}
