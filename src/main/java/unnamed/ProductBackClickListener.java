/*
 * Click handler that closes the product info fragment; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.ProductInfoFragment;

public final class ProductBackClickListener implements View.OnClickListener {
    final ProductInfoFragment fragment;

    public ProductBackClickListener(ProductInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.close();
    }
}
