/*
 * Cancel button of the note editor: logs an analytics event with type "cancel", then asks about
 * unsaved changes only when there are any.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.NoteModifyFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class CancelEditClickListener implements View.OnClickListener {
    final NoteModifyFragment fragment;

    public CancelEditClickListener(NoteModifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Map<String, String> statMap = new HashMap<String, String>();
        statMap.put("type", "cancel");
        MobclickAgent.onEvent(fragment.getActivity(), "(Edit)Cancel & save situation", statMap);
        // The dirty flag is set by the title and body watchers on any text change; with no change
        // the screen is left at once.
        if (NoteModifyFragment.isDirty(fragment)) {
            fragment.showBackDialog();
        } else {
            fragment.homeActivity.onBackPressed();
        }
    }
}
