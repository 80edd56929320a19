/*
 * List adapter that shows categories as rows, each with an icon, a name and a checkbox. Each row's
 * checked state lives in checkedStates, keyed by list position, and getView reads that map to set
 * both the checkbox and the row background. Every checkbox gets a SelectionChangeListener built
 * with this adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ThemeCheckBox;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Category;

public final class BackupRecoveryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Maps position to checked flag. A missing key renders unchecked on white. Any present key,
	 * even one holding false, gets the pressed background.
	 */
	public Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	List<Category> categories;
	List<Category> items  = new ArrayList<Category>();


	public BackupRecoveryAdapter(Context context, List<Category> categories) {
		this.categories = categories;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}


	@Override    public final int getCount() {
		return categories.size();
	}


	@Override    public final Object getItem(int position) {
		return categories.get(position);
	}


	@Override    public final long getItemId(int position) {
		return position;
	}


	@Override  public final View getView(final int position, View convertView, ViewGroup parent) {
		Category category = this.categories.get(position);
		// A fresh row is inflated on every call and convertView is not reused, so the holder is
		// rebuilt each time.
		View v = this.inflater.inflate(R.layout.backup_recovery_adapter_item, parent, false);
		ItemViewHolder viewHolder = new ItemViewHolder(this);
		viewHolder.icon = (ThemeImageView) v.findViewById(R.id.icon_backup_recovery);
		viewHolder.title = (ThemeTextView) v.findViewById(R.id.text_backup_recovery);
		viewHolder.checkBox = (ThemeCheckBox) v.findViewById(R.id.checkbox_backup_recovery);
		viewHolder.container = (RelativeLayout) v.findViewById(R.id.rl_backup_recovery_adapter_item);
		v.setTag(viewHolder);
        // A non-negative stype gets the sync icon. Otherwise the name 废纸篓 gets the waste icon, and
        // any other name gets the local icon.
        if (category.getStype()>=0) {
			viewHolder.icon.setImageResource(R.drawable.category_list_tab_sync);
		} else if (category.getName().equals("废纸篓")) {
			viewHolder.icon.setImageResource(R.drawable.category_list_tab_waste);
		} else {
			viewHolder.icon.setImageResource(R.drawable.category_list_tab_local);
		}
		viewHolder.title.setText(category.getName());
		// The listener is built without a position, so this tag is how code on the checkbox can
		// find its row.
		viewHolder.checkBox.setTag(position);
		if (checkedStates != null && checkedStates.containsKey(position)) {
			viewHolder.checkBox.setChecked(checkedStates.get(position));
			viewHolder.container.setBackgroundResource(R.color.pressed_background);
		} else {
			viewHolder.checkBox.setChecked(false);
			viewHolder.container.setBackgroundResource(R.color.white);
		}
	    viewHolder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this));
		return v;
	}
}
