/*
 * After the first layout pass, sets the theme activity's tab width to half the layout's width and
 * resizes the indicator to match. For example, a 720-pixel layout gives a 360-pixel indicator.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.evbevan.quicknote.ui.theme.ThemeActivity;

public final class ThemeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ThemeActivity activity;
	final LinearLayout layout;
	public ThemeLayoutListener(ThemeActivity activity, LinearLayout layout) {
		this.activity=activity;
		this.layout=layout;
	}
	@Override
	public final void onGlobalLayout() {
		// Once is enough: setting the indicator's width lays the screen out again.
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Integer division drops an odd pixel: 721 also gives 360.
		ThemeActivity.setTabWidth(activity,layout.getWidth()/2);
		ViewGroup.LayoutParams params=ThemeActivity.getIndicator(activity).getLayoutParams();
		params.width=ThemeActivity.getTabWidth(activity);
		ThemeActivity.getIndicator(activity).setLayoutParams(params);
	}
}
