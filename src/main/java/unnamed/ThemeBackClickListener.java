/*
 * Forwards a click to the theme activity's onBackPressed, so the view acts like the system back
 * key.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.theme.ThemeActivity;

public final class ThemeBackClickListener implements View.OnClickListener {
	final ThemeActivity activity;
	public ThemeBackClickListener(ThemeActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
