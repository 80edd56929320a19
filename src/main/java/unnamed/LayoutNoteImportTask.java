/*
 * Background import of the notes returned by NoteSenderClient into the local note DAO for a
 * SettingLayout. Progress is shown as soon as the task is constructed. A run that completes
 * refreshes the layout's import state and publishes event 0 on the global listener hub; a failure
 * shows a migration-failed toast. LayoutImportStartCallback calls execute once its onConnected
 * fires.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.SettingLayout;

import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.service.MoreService;

public final class LayoutNoteImportTask extends BaseAsyncTask {
    final SettingLayout layout;

    public LayoutNoteImportTask(SettingLayout layout, Context context) {
        super(context);
        this.layout = layout;
        showProgress();
    }

    @Override
    protected final void onSuccess(Object obj) {
        super.onSuccess((Void) obj);
        SettingLayout.refreshImportState(layout);
        GlobalState.getInstance().getListenerHub().publish(0, null);
    }

    @Override
    protected final void onError(Exception e) {
        super.onError(e);
        Toast.makeText(context, "数据迁移失败", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }

    @Override
    public final Object call() {
        return importNotes();
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();
    }

    private Void importNotes() {
        Note[] notes;
        try {
            // A failure in getNotes is rethrown as a RuntimeException, so nothing is inserted,
            // flagged or reported. The finally block unbinds the client whether the fetch
            // succeeded or threw.
            notes = NoteSenderClient.getInstance(context).
                    getNotes();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            NoteSenderClient.getInstance(context).unbind();
        }

        AppComponents.getInstance(context).getNoteDao().insertNotes(notes);

        // remindSize counts notes with isRemind equal to 1, and locationSize counts notes with a
        // non-null remindTime.
        int remindSize = 0;//提醒记事个数
        int locationSize = 0;

        for (Note note : notes) {
            if (note.getIsRemind() == 1) {
                remindSize++;
            }
            if (note.getRemindTime() != null) {
                locationSize++;
            }
        }
        // Example: 10 notes, 5 with a remindTime and 3 with isRemind 1, give 5 - 3 = 2. Two
        // reminder notes with no times give -2.
        int clockSize = locationSize - remindSize;

        layout.isImported = true;
        // Sets the import flag under currentAccountId in more_import with commit, which writes
        // synchronously before the statistics upload.
        context.getSharedPreferences("more_import", Context.MODE_PRIVATE).edit().putBoolean(layout.
                currentAccountId, true).commit();
        try {
            // Upload errors are only logged, so the import still returns normally and onSuccess
            // runs.
            new MoreService().weijiDataInfoSend(AccountUtils.getAid(context),
                    notes.length, remindSize, clockSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
