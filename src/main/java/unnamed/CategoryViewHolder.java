/*
 * Plain holder for one category row's views, filled by CategoryListAdapter.initHolder. stype and
 * waste are copied from the Category in bindView.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class CategoryViewHolder {
	
	int stype;

	ImageView iconView;
	
	ImageView moreView;
	
	TextView countView;
	
	TextView titleView;
	
	View itemView;
	
	FragmentActivity activity;
	
	boolean waste = false;
}
