/*
 * Runnable that creates a shortcut to HomeActivity labelled "photo note" through
 * AppUtils.createShortcut and then shows a toast confirming it.
 */
package unnamed;

import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.home.HomeActivity;

final class ShortcutTakePhotoTask implements Runnable {
    final ShortcutDialog owner;
    final Long key;

    ShortcutTakePhotoTask(ShortcutDialog shortcutDialog, Long key) {
        this.owner = shortcutDialog;
        this.key = key;
    }

    @Override
    public final void run() {
        // The extra data joins the account id, the literal 2 and the key with commas, for example
        // "7,2,42"; ShortcutSelectImgsTask uses 3.
        AppUtils.createShortcut(owner.getContext(), HomeActivity.class, R.drawable.ic_shotcut_take_phone, "拍照记事", owner.account.getAid() + ",2," + key);
        Toast.makeText(owner.getContext(), "已创建\"拍照记事\"快捷方式", Toast.LENGTH_SHORT).show();
    }
}
