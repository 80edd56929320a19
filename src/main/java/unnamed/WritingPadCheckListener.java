/*
 * Switches a WritingPadActivity between tuya and writing mode when a toggle changes, logs the
 * chosen mode as a MobclickAgent event, and refreshes the mode views.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evbevan.quicknote.ui.note.WritingPadActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class WritingPadCheckListener implements CompoundButton.OnCheckedChangeListener
{
   final WritingPadActivity activity;

   public WritingPadCheckListener(WritingPadActivity activity)
   {
     this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked)
   {
     WritingPadActivity.setTuyaMode(this.activity, checked);
     HashMap<String, String> params = new HashMap<>();
     // The mode is read back from the activity rather than taken from checked, so the event
     // matches what the activity stored.
     if (WritingPadActivity.getTuyaMode(this.activity))
     {
       params.put("tuya note", "ListFragment");
       MobclickAgent.onEvent(this.activity, "(L_E_C)Add content situation", params);
     }
     else
     {
       params.put("writing note", "ListFragment");
       MobclickAgent.onEvent(this.activity, "(L_E_C)Add content situation", params);
     }
     // pendingSave is true only while updateModeViews runs and is reset to false right after.
     WritingPadActivity.setPendingSave(this.activity, true);
     this.activity.updateModeViews();
     WritingPadActivity.setPendingSave(this.activity, false);
   }
}
