/*
 * Click handler that opens an about fragment through the product info fragment's showFragment,
 * creating a fresh instance on every click.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.AboutFragment;
import com.evbevan.quicknote.ui.more.ProductInfoFragment;

public final class ProductAboutClickListener implements View.OnClickListener {
    final ProductInfoFragment fragment;

    public ProductAboutClickListener(ProductInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        ProductInfoFragment.showFragment(this.fragment, new AboutFragment());
    }
}
