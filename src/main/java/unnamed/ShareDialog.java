package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evbevan.quicknote.SjApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares a text, with images when given, through the system share sheet.
 */
public final class ShareDialog {
    public ShareDialog(Context context) {
    }

    /**
     * One file goes as SEND with a stream, several as SEND_MULTIPLE; missing files are left out.
     */
    public final void showShare(Context context, String text, String[] paths) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    uris.add(Uri.fromFile(file));
                }
            }
        }
        Intent intent;
        if (uris.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
        } else if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "选择分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        // Coming back from the other app is not a new launch.
        ((SjApplication) context.getApplicationContext()).setExternalLaunch(true);
    }
}
