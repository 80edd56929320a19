/*
 * Opens the tapped recommended app's URL with a view intent, after first reporting the tapped
 * position to analytics.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.evbevan.quicknote.ui.more.RecommendAppsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.szqd.shanji.core.RecommendApp;

public final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendAppsFragment fragment;

    public RecommendItemClickListener(RecommendAppsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Map hashMap = new HashMap();
        hashMap.put("redirect target", String.valueOf(position));
        MobclickAgent.onEvent(this.fragment.getActivity(), "(More)Recommended frequency&conversion rate", hashMap);
        // position indexes the fragment's stored recommend list, which matches the adapter rows
        // because both come from the same loaded list. The URL string is parsed into a Uri for the
        // intent.
        this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((RecommendApp) RecommendAppsFragment.getRecommendApps(this.fragment).get(position)).getUrl())));
    }
}
