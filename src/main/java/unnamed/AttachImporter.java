/*
 * The note is inserted first so it has an id. One Attach is then built per item, pointing at that
 * id, and all of them are stored in one batch. After that the note's title, sizes and main
 * attachment are filled in and the note is updated. Whether to sync is decided once at the start,
 * and it needs both a signed-in account and a syncing category. Listeners are told only after
 * every write.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Sync;

/**
 * Makes one note of the given type from picked files. Each item is {path, attach type, suffix};
 * the files are copied into the app's "images" directory as importId_index.suffix and become the
 * note's attachments. Sync rows are queued when a user is signed in and the category syncs.
 */
public final class AttachImporter {

    /** A fresh id for one import, from the clock. */
    public static Long newImportId() {
        return System.currentTimeMillis();
    }

    public static Long importAttachments(Context context, long aid, Long cid, int noteType,
            Long importId, Object[][] items) {
        Context app = context.getApplicationContext();
        // This is evaluated before any write. With no signed-in account, CategoryDao is never
        // consulted, because the && short-circuits.
        boolean online = AccountUtils.getAccount(app) != null
                && new CategoryDao(app).isSyncEnabled(cid);
        NoteDao noteDao = new NoteDao(app);
        Note note = new Note();
        note.setAid(aid);
        note.setCategoryId(cid);
        note.setNid(0L);
        note.setNoteType(noteType);
        note.setVersion(1);
        note.setSort(noteDao.nextSortInCategory(aid, cid));
        // The insert comes before the loop so that note.getId() is there to use as each Attach's
        // nid.
        noteDao.insertNote(note);

        String imageDir = FileUtils.getDirectory(app, "images");
        List<Attach> attaches = new ArrayList<Attach>();
        long totalSize = 0;
        // With an empty items array the note is still inserted, and attaches.get(-1) further down
        // then throws IndexOutOfBoundsException.
        for (int i = 0; i < items.length; i++) {
            // Each item must be an Object[] holding a String path at 0, an Integer type at 1 and a
            // String suffix at 2; any other types fail these casts with ClassCastException.
            String path = (String) items[i][0];
            String suffix = (String) items[i][2];
            File src = new File(path);
            Attach attach = new Attach();
            attach.setAid(aid);
            attach.setAttachId(0L);
            attach.setAttachType((Integer) items[i][1]);
            attach.setDocumentName(Attach.getDocumentName(src.getName()));
            attach.setSuffix(suffix);
            // The attachment size is the file length cast to int, while totalSize adds up the long
            // lengths.
            attach.setAttachSize((int) src.length());
            // The copy is named importId_index.suffix; for example, importId 42, the third item
            // and suffix jpg give 42_2.jpg.
            attach.setAttachPath(AppUtils.copyFileToPath(path, imageDir, importId + "_" + i + "." + suffix));
            attach.setNid(note.getId());
            attaches.add(attach);
            totalSize += src.length();
        }
        // The attachments are stored together after the loop, and the attachment ids used below
        // for the note and the sync rows are read after this insert.
        new AttachDao(app).insertAll(attaches);

        // The pattern formats to 12 characters, and the added space on each side makes the title
        // and contentSize 14.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        String title = " " + format.format(new Date()) + " ";
        note.setAbstracts(title);
        note.setContent(title);
        note.setContentSize(title.length());
        // The last item's attachment becomes the note's main attachment and supplies its
        // attachSize.
        Attach last = attaches.get(attaches.size() - 1);
        note.setAttach(last.getId());
        note.setAttachSize(last.getAttachSize());
        // noteSize adds the raw file bytes to the title length; for example, files of 1000 and
        // 2500 bytes with a 14-character title give 3514. The sum is cast to int.
        note.setNoteSize((int) totalSize + title.length());
        noteDao.update(note);

        // One type 1 row is queued for the note, then one type 4 row for each attachment, all with
        // platform 1.
        if (online) {
            SyncDao syncDao = new SyncDao(app);
            Sync sync = new Sync();
            sync.setTargetId(note.getId());
            sync.setType(1);
            sync.setPlatform(1);
            sync.setAid(aid);
            syncDao.insert(sync);
            for (Attach attach : attaches) {
                sync = new Sync();
                sync.setTargetId(attach.getId());
                sync.setType(4);
                sync.setPlatform(1);
                sync.setAid(aid);
                syncDao.insert(sync);
            }
        }
        // Listeners get code 1 and the new note id whether or not sync rows were queued.
        GlobalState.getInstance().getNoteListener().onNotesChanged(1, note.getId());
        return note.getId();
    }
}
