/*
 * Click handler that creates a new feedback fragment on each click and opens it through the
 * product info fragment's showFragment helper.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.FeedbackFragment;
import com.evbevan.quicknote.ui.more.ProductInfoFragment;

public final class ProductFeedbackClickListener implements View.OnClickListener {
    final ProductInfoFragment fragment;

    public ProductFeedbackClickListener(ProductInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        ProductInfoFragment.showFragment(this.fragment, new FeedbackFragment());
    }
}
