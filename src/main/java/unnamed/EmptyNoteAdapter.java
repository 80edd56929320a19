package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The day list's adapter while no day with notes is selected: it has no rows.
 */
public final class EmptyNoteAdapter extends BaseAdapter {

	public EmptyNoteAdapter(byte unused) {
	}

	@Override
	public final int getCount() {
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
