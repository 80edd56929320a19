/*
 * Handles a sort choice made in the dialog opened from the more-functions screen, reaching that
 * fragment through the click listener that created the dialog.
 */
package unnamed;

import com.evbevan.quicknote.ui.more.MoreFunctionFragment;

final class SortOptionListener implements SortSelectionCallback {
    final SortDialogClickListener clickListener;
    final SortDialog dialog;

    SortOptionListener(SortDialogClickListener sortDialogClickListener, SortDialog sortDialog) {
        this.clickListener = sortDialogClickListener;
        this.dialog = sortDialog;
    }

    @Override
    public final void onSortSelected(int sortType) {
        switch (sortType) {
            case 0:
                // For 0, 1 or 2, the type is committed under sort_type in the fragment's
                // preferences, applied to the fragment and announced through the global change
                // notifier with 0 and null; for example, the update time option sends 1. Other
                // values skip all three steps, and the dialog is dismissed in every case.
                MoreFunctionFragment.getPreferences(this.clickListener.fragment).edit().putInt("sort_type", 0).commit();
                MoreFunctionFragment.applySortType(this.clickListener.fragment, 0);
                GlobalState.getInstance().getChangeNotifier().notifyChange(0, null);
                break;
            case 1:
                MoreFunctionFragment.getPreferences(this.clickListener.fragment).edit().putInt("sort_type", 1).commit();
                MoreFunctionFragment.applySortType(this.clickListener.fragment, 1);
                GlobalState.getInstance().getChangeNotifier().notifyChange(0, null);
                break;
            case 2:
                MoreFunctionFragment.getPreferences(this.clickListener.fragment).edit().putInt("sort_type", 2).commit();
                MoreFunctionFragment.applySortType(this.clickListener.fragment, 2);
                GlobalState.getInstance().getChangeNotifier().notifyChange(0, null);
                break;
        }
        this.dialog.dismiss();
    }
}
