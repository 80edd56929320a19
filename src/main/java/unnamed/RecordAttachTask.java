/*
 * Task posted by RecordFinishedListener that turns a finished recording file into an Attach of
 * type 8 with the suffix "pcm" and adds it to NoteFragment's attachments.
 */
package unnamed;

import com.evbevan.quicknote.ui.note.NoteFragment;

import java.io.File;

import org.eclipse.szqd.shanji.core.Attach;

final class RecordAttachTask implements Runnable {
    final RecordFinishedListener owner;
    final String path;
    final String remark;

    RecordAttachTask(RecordFinishedListener owner, String path, String remark) {
        this.owner = owner;
        this.path = path;
        this.remark = remark;
    }

    @Override
    public final void run() {
        NoteFragment fragment = owner.fragment;
        String path = this.path;
        String remark = this.remark;
        File file = new File(path);
        Attach attach = new Attach();
        try {
            attach.setAid(fragment.account.getAid());
            attach.setAttachId(0L);
            attach.setAttachType(8);
            attach.setAttachPath(path);
            attach.setSuffix("pcm");
            attach.setRemark(remark);
            attach.setDocumentName(Attach.getDocumentName(file.getName()));
            // File.length returns 0 for a missing file, and sizes above Integer.MAX_VALUE wrap
            // when cast to int.
            attach.setAttachSize((int) file.length());
        } catch (Exception e) {

        }
        // An exception while filling the fields is swallowed, and the partly filled Attach is
        // still added.
        fragment.attaches.add(attach);
        owner.fragment.presenter.notifyDataSetChanged();
    }
}
