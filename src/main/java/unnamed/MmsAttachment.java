/*
 * Pairs one MMS text body with its attachment paths, as returned by the activity's getMmsParts and
 * then copied into an Mms.
 */
package unnamed;

import com.evbevan.quicknote.ui.mms.ImportMmsActivity;

import java.util.List;

public final class MmsAttachment {

    public List<String> paths;
    public String body;
    final ImportMmsActivity activity;

    public MmsAttachment(ImportMmsActivity importMmsActivity) {
        activity = importMmsActivity;
    }
}
