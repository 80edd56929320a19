package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The four text sizes of the text size page, each shown in its own size; the row at selectedIndex
 * is marked. Row n is level n + 1, shown as the note list shows it: (1 + (level - 2) * 0.2) * 16.
 */
public final class TextSizeAdapter extends BaseAdapter {
	private static final String[] NAMES = { "小", "中", "大", "特大" };
	private final Context context;
	public int selectedIndex;

	public TextSizeAdapter(Context context, int selectedIndex) {
		this.context = context;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final int getCount() {
		return NAMES.length;
	}

	@Override
	public final Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (1.0 + (position + 1 - 2.0F) * 0.2) * 16.0F);
		row.setText(position == selectedIndex ? NAMES[position] + "  ✓" : NAMES[position]);
		row.setTextColor(position == selectedIndex ? Color.rgb(0x3D, 0x8F, 0xD1) : Color.rgb(0x33, 0x33, 0x33));
		return row;
	}
}
