/*
 * Holds one buddy row and works out the text it shows: the nickname if present, otherwise the
 * mobile or email, with the remaining contact values as a detail line. Marker entries show a fixed
 * label for their character instead, and kind 2 entries prefer the note as detail.
 */
package unnamed;

import android.text.TextUtils;

public final class BuddyEntry {
  public String label;

  public String nickname;

  /**
   * BuddyEntry kind: 0 plain entry, 1 marker entry, 2 entry whose note is shown as detail
   */
  public int kind;

  // marker character shown when kind is 1
  private char marker;

  public String displayName;

  public String email;

  public String mobile;

  // Additional details, assembled from email, mobile or note
  public String detail;

  public Long aid;

  public Long uid;

  public Long fid;

  public Long gid;

  public Long timestamp;

  public Long type;

  // displayable note of this user
  public String note;

  public BuddyEntry() {
    kind = 0;
  }

  public BuddyEntry(char marker) {
    this.marker = marker;
    kind = 1;
  }

  /**
   * An empty nickname falls back to the mobile or email through resolveDisplayName, which may also
   * reset detail.
   */
  public final void setNickname(String nickname) {
    this.nickname = nickname;
    if (!TextUtils.isEmpty(nickname))
      displayName = nickname;
    else
      resolveDisplayName();
  }

  public final String getDisplayName() {
    if (TextUtils.isEmpty(displayName))
      resolveDisplayName();
    return displayName;
  }

  private void resolveDisplayName() {
    // bit mask of present values: nickname 4, mobile 2, email 1
    int visibility = 0;
    visibility += AppUtils.isEmpty(nickname) ? 0 : 4;
    visibility += AppUtils.isEmpty(mobile) ? 0 : 2;
    visibility += AppUtils.isEmpty(email) ? 0 : 1;
    // Example: mobile and email set with no nickname gives 2 + 1 = 3, so the mobile is shown and
    // the email becomes the detail.
    switch (visibility) {
      // 000
      case 0:
        displayName = "没有找到该用户";
        detail = null;
        break;
      // 001
      case 1:
        displayName = email;
        detail = null;
        break;
      // 010
      case 2:
        displayName = mobile;
        detail = null;
        break;
      // 011
      case 3:
        displayName = mobile;
        detail = email;
        break;
      // 100
      case 4:
        displayName = nickname;
        detail = null;
        break;
      // 101
      case 5:
        displayName = nickname;
        detail = email;
        break;
      // 110
      case 6:
        displayName = nickname;
        detail = mobile;
        break;
      // 111
      case 7:
        displayName = nickname;
        detail = String.format(String.format("%s %s", mobile, email));
        break;
      default:
        break;
    }
  }

  @Override
  public final String toString() {
    // The display name is recomputed on every call, so later field changes show up; for kind 1 the
    // markers '?' and '@' map to fixed labels and any other character shows as itself.
    if (kind == 0)
      resolveDisplayName();
    else if (kind == 2) {
      resolveDisplayName();
      if (!AppUtils.isEmpty(note))
        detail = note;
    } else if (kind == 1) {
      displayName = marker == '?' ? "待处理" : marker == '@' ? "#" : "" + marker;
    }
    return displayName;
  }
}
