/*
 * Dismisses a first-run guide image in the import screen. A click records in the given preferences
 * that the guide was seen, then hides the image.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.evbevan.quicknote.ui.mms.ImportMmsActivity;

public final class FirstGuideClickListener implements View.OnClickListener {
	final ImportMmsActivity activity;
	final SharedPreferences preferences;
	final ImageView view;

	public FirstGuideClickListener(ImportMmsActivity activity, SharedPreferences preferences, ImageView view) {
		this.activity = activity;
		this.preferences = preferences;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// commit() writes synchronously, so the flag is stored before the image disappears; the
		// boolean it returns is ignored.
		preferences.edit().putBoolean("IS_FIRST_GUIDE", false).commit();
		// GONE, not INVISIBLE, so the image also stops taking layout space.
		view.setVisibility(View.GONE);
	}
}
