/*
 * One-shot layout listener that sizes the tabs once the view's real width is known.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.evbevan.quicknote.ui.contact.TableView;

public final class TableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TableView tableView;
    final View view;

    public TableLayoutListener(TableView tableView, View view) {
        this.tableView = tableView;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // The view width is stored first because the tab width is derived from it, so a width of
        // 1080 with 4 visible tabs gives 270; a maximum of 0 would throw ArithmeticException.
        TableView.setViewWidth(this.tableView, this.view.getWidth());
        TableView.setTabWidth(this.tableView, TableView.getViewWidth(this.tableView) / TableView.getMaxVisibleTabs(this.tableView));

        // The listener is removed before the tabs are laid out, so the layout pass that call
        // triggers does not run it again.
        this.tableView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        TableView.layoutTabs(this.tableView);
    }
}
