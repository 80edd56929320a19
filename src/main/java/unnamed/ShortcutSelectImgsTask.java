/*
 * Runnable that creates a shortcut to HomeActivity labelled "select-image note" through
 * AppUtils.createShortcut and then shows a toast confirming it.
 */
package unnamed;

import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.home.HomeActivity;

final class ShortcutSelectImgsTask implements Runnable {
    final ShortcutDialog owner;
    final Long key;

    ShortcutSelectImgsTask(ShortcutDialog shortcutDialog, Long key) {
        this.owner = shortcutDialog;
        this.key = key;
    }

    @Override
    public final void run() {
        // The extra data joins the account id, the literal 3 and the key with commas, for example
        // "7,3,42"; ShortcutTakePhotoTask uses 2.
        AppUtils.createShortcut(owner.getContext(), HomeActivity.class, R.drawable.ic_shotcut_select_imgs, "选图记事", owner.account.getAid() + ",3," + key);
        Toast.makeText(owner.getContext(), "已创建\"选图记事\"快捷方式", Toast.LENGTH_SHORT).show();
    }
}
