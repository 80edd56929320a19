/*
 * Holds the services and DAOs handed over by a SyncThread and applies server replies to local sync
 * state. handleNoteTopResult decides from a NoteTopResult whether its Sync entry is removed or a
 * token refresh is requested. applyCreateResult copies server-assigned fields from a
 * NoteCreateResult onto the note and saves them. deleteSync removes a Sync by id.
 */
package unnamed;

import java.util.List;

import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.NoteCreateResult;
import org.eclipse.szqd.shanji.core.NoteTopResult;
import org.eclipse.szqd.shanji.core.Sync;
import org.eclipse.szqd.shanji.core.service.AttachService;
import org.eclipse.szqd.shanji.core.service.BuddyService;
import org.eclipse.szqd.shanji.core.service.CategoryService;
import org.eclipse.szqd.shanji.core.service.NoteService;

public final class SyncResultHandler
{
    SyncThread syncSession;
    NoteService noteService;
    CategoryService categoryService;
    BuddyService buddyService;
    SyncDao syncDao;
    NoteDao noteDao;
    AttachDao attachDao;
    SyncLogDao syncLogDao;
    CategoryDao categoryDao;
    private BuddyDao localStore;
    NoteService noteServiceLocal;
    private AttachService attachService;
    AttachService attachServiceLocal;
    /**
     * Taken from getInstanceOrApp when the handler is created, so it exists even without an
     * earlier getInstance(Context) call.
     */
    AppComponents appComponents = AppComponents.getInstanceOrApp();

    public SyncResultHandler(SyncThread syncSession, NoteService noteService, AttachService attachService, CategoryService categoryService, BuddyService buddyService,
            SyncDao syncDao, NoteDao noteDao, AttachDao attachDao, SyncLogDao syncLogDao, CategoryDao categoryDao, BuddyDao localStore)
    {
        this.syncSession = syncSession;
        this.noteService = noteService;
        this.attachService = attachService;
        this.categoryService = categoryService;
        this.buddyService = buddyService;
        this.syncDao = syncDao;
        this.noteDao = noteDao;
        this.attachDao = attachDao;
        this.syncLogDao = syncLogDao;
        this.categoryDao = categoryDao;
        this.localStore = localStore;
        this.noteServiceLocal = new NoteService(true);
        this.attachServiceLocal = new AttachService(true);
    }

    final void handleNoteTopResult(NoteTopResult result, Sync sync)
    {
        switch (result.getResult())
        {
        // A result of 0 with a non-empty list keeps the entry; only an empty or missing list
        // removes it.
        case 0:
            List<Note> notes = result.getList();
            if (notes == null || notes.isEmpty())
            {
                deleteSync(sync);
            }
            break;
        case 1:
            deleteSync(sync);
        case 2:
            deleteSync(sync);
            break;
        // Removes nothing and asks the owning SyncThread for a new token, so the entry stays for a
        // later attempt.
        case 100:
            this.syncSession.refreshToken();
            break;
        default:
            break;
        }
    }

    /**
     * The server's coid is stored as the note's categorySort, and updateNoteIds receives the sync
     * id together with the updated note.
     */
    final void applyCreateResult(NoteCreateResult createNoteResult, Sync sync, Note note)
    {
        note.setNid(createNoteResult.getNid());
        note.setCreateTime(createNoteResult.getCreateTime());
        note.setCategorySort(createNoteResult.getCoid());
        this.noteDao.updateNoteIds(note, sync.getId());
    }

    final void deleteSync(Sync sync)
    {
        this.syncDao.deleteById(sync.getId());
    }
}
