/*
 * Holds the row view of one local theme item between adapter calls.
 */
package unnamed;

import com.evbevan.quicknote.ui.theme.ItemThemeLocalView;

final class LocalViewHolder{
		
	public ItemThemeLocalView view;
		
	}
