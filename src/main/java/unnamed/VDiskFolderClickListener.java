/*
 * Forwards a click on the attached view to the fragment's onFolderClick, ignoring which view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.backup.VDiskFolderFragment;

public final class VDiskFolderClickListener implements View.OnClickListener {
  final VDiskFolderFragment fragment;

  public VDiskFolderClickListener(
      VDiskFolderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.onFolderClick();
  }
}
