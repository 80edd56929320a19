/*
 * Adapts the online theme list to theme_item_online rows through the base adapter's holder hooks.
 * createHolder makes an empty holder, initHolder stores the row view in it, and bindView passes
 * the shared displayOptions and the theme to that view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ItemThemeOnlineView;

import java.util.List;

import org.eclipse.szqd.shanji.core.Theme;

public final class OnlineThemeAdapter extends AbstractImageListAdapter {

	@Override
	protected void bindView(int position, Object item, Object anyone) {
		 
		OnlineViewHolder holder= (OnlineViewHolder) item;
		Theme t = (Theme) anyone;
		holder.view.bind( displayOptions, t);
		
	}

	@Override
	protected void initHolder(View v, Object holder) {
		OnlineViewHolder oh = (OnlineViewHolder)holder;
		oh.view = (ItemThemeOnlineView) v;
		
	}

	@Override
	protected Object createHolder() {
		return new OnlineViewHolder();
	}

	public OnlineThemeAdapter(Context context, List<Theme> list) {
		super(context, R.layout.theme_item_online, list);
	}

}
