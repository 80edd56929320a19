package unnamed;

import com.evbevan.quicknote.ui.more.SettingLayout;

public final class LayoutImportStartCallback implements TaskCallback {
    final SettingLayout layout;
    final LayoutNoteImportTask task;

    public LayoutImportStartCallback(SettingLayout layout, LayoutNoteImportTask task) {
        this.layout = layout;
        this.task = task;
    }

    @Override
    public final void onConnected() {
        // The import task starts only when this callback's onConnected is invoked.
        task.execute();
    }
}
