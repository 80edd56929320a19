/*
 * Applies a sort choice from the sort dialog on the settings screen. It saves the type under
 * sort_type in the fragment's account preferences, applies it to the fragment and broadcasts a
 * change, then dismisses the dialog.
 */
package unnamed;

import com.evbevan.quicknote.ui.more.SettingFragment;

public final class SettingSortOptionListener implements SortSelectionCallback {
    final SettingFragment fragment;
    final SortDialog dialog;

    public SettingSortOptionListener(SettingFragment fragment, SortDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onSortSelected(int sortType) {
        switch (sortType) {
            case 0:
                // Types 0, 1 and 2 go through identical steps, each with its own value. commit
                // writes synchronously, before the change is announced. Any other value only
                // closes the dialog.
                SettingFragment.getAccountPrefs(this.fragment).edit().putInt("sort_type", 0).commit();
                SettingFragment.applySortType(this.fragment, 0);
                GlobalState.getInstance().getChangeNotifier().notifyChange(0, null);
                break;
            case 1:
                SettingFragment.getAccountPrefs(this.fragment).edit().putInt("sort_type", 1).commit();
                SettingFragment.applySortType(this.fragment, 1);
                GlobalState.getInstance().getChangeNotifier().notifyChange(0, null);
                break;
            case 2:
                SettingFragment.getAccountPrefs(this.fragment).edit().putInt("sort_type", 2).commit();
                SettingFragment.applySortType(this.fragment, 2);
                GlobalState.getInstance().getChangeNotifier().notifyChange(0, null);
                break;
        }
        this.dialog.dismiss();
    }
}
