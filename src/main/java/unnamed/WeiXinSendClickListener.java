/*
 * Click handler that builds the share image from the given paths, text and id, then closes the
 * guide activity.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.evbevan.quicknote.ui.contact.WeiXinSendGuideActivity;

public final class WeiXinSendClickListener implements View.OnClickListener {
    final WeiXinSendGuideActivity activity;
    final String[] paths;
    final String text;
    final long id;

    public WeiXinSendClickListener(WeiXinSendGuideActivity activity, String[] paths, String text, long id) {
        this.activity = activity;
        this.paths = paths;
        this.text = text;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        // A throwaway TextView supplies its default text paint for rendering the text, and the
        // activity is finished as soon as the call returns.
        ContactHelper.generateShareImage(activity, paths, text, id, new TextView(activity).getPaint());
        activity.finish();
    }
}
