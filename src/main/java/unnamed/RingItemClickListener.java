/*
 * Tapping a sound row makes it the selected index and the old sound URI, plays it as a preview,
 * and redraws the list so the adapter highlights the new row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evbevan.quicknote.ui.remind.RemindSettingActivity;

public final class RingItemClickListener implements
		AdapterView.OnItemClickListener {
	final RemindSettingActivity activity;

	public RingItemClickListener(RemindSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
        // The index is set before notifyDataSetChanged, so getView compares the rows against the
        // new position.
        RemindSettingActivity.setIndex(activity, position);
        RemindSettingActivity.setOldSoundUri(activity, activity.soundList.get(position).getUri());
        String uri = activity.soundList.get(position).getUri();
        activity.soundList.get(position).getId();
        RemindSettingActivity.playSound(activity, uri);
        RemindSettingActivity.getBinAdapter(activity).notifyDataSetChanged();
	}
}
