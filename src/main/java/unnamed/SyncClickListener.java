/*
 * Click handler for the fragment's manual sync button. It always logs an analytics event first. It
 * then shows a network-not-connected toast when AppUtils.getNetworkType returns 0, and otherwise
 * starts SettingFragment's refresh animation.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.SettingFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class SyncClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    public SyncClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "synchronous frequency");
        MobclickAgent.onEvent(fragment.getActivity(), "(More)Synchronous frequency&duration&situation", map);
        if (AppUtils.getNetworkType(fragment.getActivity()) == 0) {
            Toast.makeText(fragment.getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
        } else {
            // Any nonzero network type is treated as connected.
            SettingFragment.startRefreshAnimation(fragment);
        }
    }
}
