/*
 * Pager adapter whose pages are the fragments in the TableView's list, read on every call so that
 * both count and items follow that list.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evbevan.quicknote.ui.contact.TableView;

public final class TablePagerAdapter extends FragmentPagerAdapter {
    final TableView tableView;

    public TablePagerAdapter(TableView tableView, FragmentManager manager) {
        super(manager);
        this.tableView = tableView;
    }

    @Override
    public final Fragment getItem(int position) {
        // position runs from 0 to getCount() minus 1.
        return (Fragment) TableView.getFragments(this.tableView).get(position);
    }

    @Override
    public final int getCount() {
        return TableView.getFragments(this.tableView).size();
    }
}
