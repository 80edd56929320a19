/*
 * Holds the row view of one online theme item between adapter calls.
 */
package unnamed;

import com.evbevan.quicknote.ui.theme.ItemThemeOnlineView;

final class OnlineViewHolder{
		
		public ItemThemeOnlineView view;
		
	}
