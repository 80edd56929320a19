/*
 * Checks on a background call whether an account is registered, using the current account's token,
 * and then reacts on load. A result of 0 opens the verification dialog wired to AddContactCallback
 * with the returned id and the remark. Other results show a toast, and errors show a network toast
 * and are logged.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evbevan.quicknote.ui.contact.ContactPageFragment;

import java.net.SocketTimeoutException;

import org.eclipse.szqd.shanji.core.BuddyClasses;
import org.eclipse.szqd.shanji.core.service.BuddyService;

public final class ContactCheckAccountTask extends BaseAsyncTask {

    final ContactPageFragment fragment;
    private String account;
    private String remark;

    @Override
    public final Object call() {
        BuddyService service = new BuddyService();
        BuddyClasses.CheckAccountInfo info =
            service.checkUserLegal(account,
                AppComponents.getInstanceOrApp().account.getToken());
        return info;
    }

    @Override
    protected final void onError(Exception e) {
        super.onError(e);
        // A timeout shows its own toast; any other failure shows the general failure toast. The log
        // follows in every case.
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, "连接服务器超时，请检查网络", Toast.LENGTH_LONG).show();
        }
        Log.e(ContactCheckAccountTask.this.getClass().getName(),
            e.toString());
        if (!(e instanceof SocketTimeoutException)) {
            Toast.makeText(context,
                "连接服务器失败，请检查网络", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onLoaded(Object checked) {
        BuddyClasses.CheckAccountInfo info = (BuddyClasses.CheckAccountInfo) checked;
        super.onLoaded(info);
        // Only 0 continues to the add flow. Results 1 and 100 and any other value each show a
        // toast; for example, a result of 7 falls to default and shows the same toast as 1.
        switch (info.getResult()) {
            case 0: {
                BuddyAddDialog verifyDialog = new BuddyAddDialog(fragment.getActivity(), "好友验证",
                    new AddContactCallback(fragment, info.getId(), remark));
                verifyDialog.show();
                // The message text is set after show, on a dialog that is already visible.
                verifyDialog.setMessageText("我是");
                break;
            }
            case 100:
                Toast.makeText(context, "连接服务器异常", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(context, "该联系人不是闪记用户", Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(context, "该联系人不是闪记用户", Toast.LENGTH_LONG).show();
                break;
        }
        // Whichever case ran, the inherited dialog, when set, is dismissed and its reference
        // cleared.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public ContactCheckAccountTask(ContactPageFragment fragment, Context context, String account, String remark) {
        super(context);
        this.fragment = fragment;
        this.account = account;
        this.remark = remark;
        // init is called last, after fragment, account and remark are set.
        init();
    }
}
