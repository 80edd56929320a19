/*
 * In call, fetches the account's buddies with its token and replaces the accepted entries in the
 * local store; onResult then reloads the owning cache's map from that store.
 */
package unnamed;

import android.util.Log;

import org.eclipse.szqd.shanji.core.BuddyClasses;
import org.eclipse.szqd.shanji.core.service.BuddyService;

final class BuddyLoadTask extends BaseAsyncTask {
  BuddyLoadTask(BuddyCache buddyCache) {
    owner = buddyCache;
  }

  final BuddyCache owner;

  @Override
  protected final void onResult(Object result) {
    owner.buddyMap = AppComponents.getInstanceOrApp().getLocalStore().getExtendsByAid(AppComponents.getInstanceOrApp().account.getAid());
  }

  @Override
  public final Object call() {
    BuddyDao store = AppComponents.getInstanceOrApp().getLocalStore();
    BuddyClasses.ListBuddyInfo info = new BuddyService().listBuddy(AppComponents.getInstanceOrApp().account.getToken());
    // A missing list returns before the delete below, so the stored entries stay as they were.
    if (info.getList() == null) {
      Log.e(getClass().getName(), "网络返回异常");
      return null;
    }
    store.deleteAcceptedByAid(AppComponents.getInstanceOrApp().account.getAid());
    for (BuddyClasses.ListBuddyInfo.ListItem item : info.getList()) {
      BuddyEntry user = new BuddyEntry();
      user.fid = item.getFid();
      user.aid = AppComponents.getInstanceOrApp().account.getAid();
      user.email = item.getEmail();
      user.mobile = item.getMobile();
      // Runs after email and mobile are set so that an empty nickname can fall back to them.
      user.setNickname(item.getNickname());

      user.type = 1l;
      store.saveBuddy(user);
    }
    return null;
  }

}
