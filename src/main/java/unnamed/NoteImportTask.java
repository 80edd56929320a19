/*
 * Background import of the notes returned by NoteSenderClient into the local note DAO for a
 * SettingFragment. Progress is shown when the task is constructed. A completed run refreshes the
 * fragment's import state and publishes event 0 on the global listener hub; an error shows a
 * migration-failed toast. ImportStartCallback calls execute once its onConnected fires. Every
 * context comes from fragment.getActivity(), so the fragment must stay attached while the task
 * runs.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.SettingFragment;

import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.service.MoreService;

public final class NoteImportTask extends BaseAsyncTask {
    final SettingFragment fragment;

    public NoteImportTask(SettingFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        showProgress();
    }

    @Override
    protected final void onSuccess(Object obj) {
        super.onSuccess((Void) obj);
        SettingFragment.refreshImportState(fragment);
        GlobalState.getInstance().getListenerHub().publish(0, null);
    }

    @Override
    protected final void onError(Exception e) {
        super.onError(e);
        Toast.makeText(fragment.getActivity(), "数据迁移失败", Toast.LENGTH_SHORT).show();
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
            // A fetch error is rethrown as a RuntimeException, so nothing is inserted, flagged or
            // reported. The finally block unbinds the client in both cases.
            notes = NoteSenderClient.getInstance(fragment.getActivity()).
                    getNotes();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            NoteSenderClient.getInstance(fragment.getActivity()).unbind();
        }

        AppComponents.getInstance(fragment.getActivity()).getNoteDao().insertNotes(notes);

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
        // Example: 8 notes, 4 with a remindTime and 1 with isRemind 1, give 4 - 1 = 3. Reminder
        // notes without a time can make the value negative.
        int clockSize = locationSize - remindSize;

        // Records the import both in memory and under importKey in more_import. The commit writes
        // synchronously before the statistics upload starts.
        fragment.isImported = true;
        fragment.getActivity().getSharedPreferences("more_import", Context.MODE_PRIVATE).edit().putBoolean(fragment.
                importKey, true).commit();
        try {
            // Upload errors are only logged, so the import still counts as successful and
            // onSuccess runs.
            new MoreService().weijiDataInfoSend(AccountUtils.getAid(fragment.getActivity()),
                    notes.length, remindSize, clockSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
