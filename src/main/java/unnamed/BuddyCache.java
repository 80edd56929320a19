/*
 * Caches the current account's buddy id to name map from the local store, and starts a network
 * load when the stored map is empty.
 */
package unnamed;

import java.util.HashMap;

public final class BuddyCache {
  public HashMap<Long, String> buddyMap;

  public final void dispatch() {
    buddyMap = AppComponents.getInstanceOrApp().getLocalStore().getExtendsByAid(AppComponents.getInstanceOrApp().account.getAid());
    if (buddyMap != null && buddyMap.size() == 0)
      new BuddyLoadTask(this).start();
  }

  public final String getBuddyName(Long fid) {
    if (buddyMap == null)
      dispatch();
    return buddyMap.get(fid);
  }
}
