/*
 * Lists SoundBin titles in the ring picker. The row at the activity's current index gets its own
 * background and text color, and the other rows are drawn plainly. The selection lives in the
 * activity, so changing the index and notifying the adapter recolors the rows.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.remind.RemindSettingActivity;
import com.evbevan.quicknote.ui.remind.SoundBin;

import java.util.List;

public final class SoundBinAdapter extends BaseAdapter {
	private List<SoundBin> sounds;
	final RemindSettingActivity activity;

	public SoundBinAdapter(RemindSettingActivity activity, List sounds) {
		this.activity = activity;
		this.sounds = sounds;
	}

	@Override
	public final int getCount() {
		return this.sounds.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position, so item lookups through the
	 * adapter give nothing; the rows are read from the sounds list.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both color branches set the background and the text color, which
		// clears the look a row had before.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.remind_ring_item, null);
		}

		TextView ringTitle = (TextView) convertView
				.findViewById(R.id.ring_textview);
		ringTitle.setText(this.sounds.get(position).getTitle());

		ImageView radioButton = (ImageView) convertView
				.findViewById(R.id.ring_radio_button);
		RelativeLayout mainItemLayout = (RelativeLayout) convertView
				.findViewById(R.id.item_ring_bg);

		// The radio image is made unfocusable so that the row itself receives the list's item
		// clicks.
		radioButton.setEnabled(false);
		radioButton.setFocusable(false);

		if (position == RemindSettingActivity.getIndex(activity)) {
			mainItemLayout
					.setBackgroundColor(Color.parseColor("#1B88C9"));
			ringTitle.setTextColor(Color.parseColor("#ffffff"));
		} else {
			ringTitle.setTextColor(Color.parseColor("#515151"));
			mainItemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}
}
