/*
 * Reads whether action bar tabs should be embedded. It picks between two boolean resources by the
 * app's target SDK: 16 and above uses the embed_tabs value, lower targets use the pre_jb variant.
 */
package unnamed;

import android.content.Context;

public final class EmbedTabsChecker {
	public Context context;
	public static EmbedTabsChecker create(Context context2) {
		return new EmbedTabsChecker(context2);
	}
	public final boolean shouldEmbedTabs() {
		if (
				context
                .getApplicationInfo()
                .targetSdkVersion >= 16) {
			return context.getResources().getBoolean(q.abc_action_bar_embed_tabs);
		} else {
			return context.getResources().getBoolean(q.abc_action_bar_embed_tabs_pre_jb);
		}
	}
	private EmbedTabsChecker(Context context2) {
		context = context2;
	}
}
