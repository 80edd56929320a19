package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

import java.io.File;

import org.eclipse.szqd.shanji.core.Attach;

/**
 * Confirms "save to gallery" for an image attachment: the file is copied into DCIM/Camera and
 * the media scanner is told about it, as ContactMailShare does for its pictures.
 */
public final class SaveToGalleryListener implements DialogInterface.OnClickListener {
    final NoteDetailFragment fragment;
    final Attach attach;

    public SaveToGalleryListener(NoteDetailFragment fragment, Attach attach) {
        this.fragment = fragment;
        this.attach = attach;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        File picDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
        if (!picDir.exists()) picDir.mkdirs();
        String saved = AppUtils.copyToDirectory(attach.getAttachPath(), picDir.getPath());
        if (saved == null) {
            Toast.makeText(fragment.getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + saved)));
        Toast.makeText(fragment.getActivity(), "已保存到图库", Toast.LENGTH_SHORT).show();
    }
}
