/*
 * Reacts to the sound switch on the more-functions screen by sending an analytics event, logging
 * the new state and saving it through the fragment.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evbevan.quicknote.ui.more.MoreFunctionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class MoreSoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MoreFunctionFragment fragment;

    public MoreSoundCheckListener(MoreFunctionFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Map hashMap = new HashMap();
        // The same label serves as both the event id and the map key; the value is the string true
        // or false.
        hashMap.put("(More)Sound situation", String.valueOf(isChecked));
        MobclickAgent.onEvent(this.fragment.getActivity(), "(More)Sound situation", hashMap);
        LogUtil2.logError("tester", "isChecked = " + isChecked);
        MoreFunctionFragment.saveSoundEffectSwitch(this.fragment, isChecked);
    }
}
