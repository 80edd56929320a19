/*
 * Logout confirmation dialog callback. Confirm starts LogoutTask for the listener's fragment and
 * then dismisses the dialog; cancel only dismisses it.
 */
package unnamed;

import android.content.DialogInterface;

final class LogoutDialogCallback implements DialogButtonCallback {
  final AccountLogoutClickListener outer;


  LogoutDialogCallback(AccountLogoutClickListener outer) {
    this.outer = outer;
  }


  @Override public final void onConfirm(DialogInterface v) {
    new LogoutTask(outer.fragment,outer.fragment.getActivity()).execute();
    v.dismiss();
  }


  @Override public final void onCancel(DialogInterface v) {
    v.dismiss();
  }
}
