/*
 * Forwards every checked-state change of a switch to the static
 * SettingFragment.saveRecorderConvertSwitch, so the stored setting follows the switch each time it
 * is toggled.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evbevan.quicknote.ui.more.SettingFragment;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    public SwitchCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingFragment.saveRecorderConvertSwitch(isChecked);
    }
}
