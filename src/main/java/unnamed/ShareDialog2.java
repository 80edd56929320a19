package unnamed;

import android.content.Context;

/**
 * Shares one note: its abstract and its attachment files, through the system share sheet.
 */
public final class ShareDialog2 {
    final Context context;
    final String[] paths;
    final String text;

    public ShareDialog2(Context context, String[] paths, String text) {
        this.context = context;
        this.paths = paths;
        this.text = text;
    }

    public final void show() {
        new ShareDialog(context).showShare(context, text, paths);
    }
}
