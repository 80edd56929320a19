package unnamed;

import com.evbevan.quicknote.ui.more.SettingFragment;

public final class ImportStartCallback implements TaskCallback {
    final SettingFragment fragment;
    final NoteImportTask task;

    public ImportStartCallback(SettingFragment fragment, NoteImportTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public final void onConnected() {
        // The import task starts only when this callback's onConnected is invoked.
        task.execute();
    }
}
