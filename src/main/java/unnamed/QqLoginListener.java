/*
 * Login callback for HomeActivity: on completion it checks the session held by the activity and
 * resets the account if that session is not valid. Errors and cancellation are ignored.
 */
package unnamed;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.evbevan.quicknote.ui.home.HomeActivity;

public final class QqLoginListener implements IUiListener {
    final HomeActivity activity;

    public QqLoginListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object response) {
        if (!HomeActivity.getTencent(this.activity).isSessionValid())
            HomeActivity.callResetAccount(this.activity);
    }

    @Override
    public final void onError(UiError uiError) {
    }

    @Override
    public final void onCancel() {
    }
}
