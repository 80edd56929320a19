/*
 * Connects native action-mode requests to support action modes. k() casts the android.R.id.content
 * view to NativeActionModeAwareLayout and, when one is found, stores this delegate in its field a.
 * a(View, Callback) wraps the native callback in ActionModeWrapper4, passes it to the inherited
 * a(...), and wraps the resulting support mode in ActionModeWrapper3.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarActivityDelegateBase;
import android.support.v7.internal.widget.NativeActionModeAwareLayout;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;

@TargetApi(11)
public final class ActionBarDelegate extends ActionBarActivityDelegateBase implements ActionModeDelegate {

	public ActionBarDelegate(ActionBarActivity activity) {
		super(activity);
	}
	private NativeActionModeAwareLayout contentLayout;
	@Override
	final void k() {
		contentLayout = (NativeActionModeAwareLayout) a.findViewById(android.R.id.content);
		if (contentLayout != null) {
			contentLayout.a = this;
		}
	}

	@Override
	final boolean a(KeyEvent event) {
		return false;
	}
	 @Override
		public final ActionMode a(View originalView, final ActionMode.Callback callback) {
			Context context = originalView.getContext();

			final ActionModeWrapper4 wrapper = new ActionModeWrapper4(context, callback);

			ActionModeBase support = a(wrapper);
			// A null support mode is returned as null rather than wrapped.
			if (support != null) {
				return new ActionModeWrapper3(a, support);
			} else {
				return null;
			}
		}

}
