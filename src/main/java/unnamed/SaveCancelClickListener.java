/*
 * Save button of the note screen: logs an analytics "save" event, then calls loadNote and goes
 * back.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.NoteFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class SaveCancelClickListener implements View.OnClickListener {
    final NoteFragment fragment;

    public SaveCancelClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Map<String, String> statMap = new HashMap<String, String>();
        // Both branches record type "save"; only the event name differs, depending on whether the
        // note is new or being edited.
        if (fragment.isNewNote) {
            statMap.put("type", "save");
            MobclickAgent.onEvent(fragment.getActivity(), "(Composite)Cancel & save situation", statMap);
        } else {
            statMap.put("type", "save");
            MobclickAgent.onEvent(fragment.getActivity(), "(Edit)Cancel & save situation", statMap);
        }
        // loadNote is called before the back press.
        fragment.loadNote();
        fragment.homeActivity.onBackPressed();
    }
}
