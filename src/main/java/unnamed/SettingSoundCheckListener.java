/*
 * Records the settings screen's sound switch as an analytics event, reusing the event id as the
 * map key with the checked state as true or false text, then saves the state through the fragment.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evbevan.quicknote.ui.more.SettingFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class SettingSoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    public SettingSoundCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Map hashMap = new HashMap();
        hashMap.put("(More)Sound situation", String.valueOf(isChecked));
        MobclickAgent.onEvent(this.fragment.getActivity(), "(More)Sound situation", hashMap);
        SettingFragment.saveSoundEffectSwitch(this.fragment, isChecked);
    }
}
