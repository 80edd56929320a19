/*
 * Reports entering the tutorial to analytics as an event with a fixed type entry, then opens a new
 * tutorial fragment from the product info screen through showFragment.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.ProductInfoFragment;
import com.evbevan.quicknote.ui.more.TutorialFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class TutorialClickListener implements View.OnClickListener {
    final ProductInfoFragment fragment;

    public TutorialClickListener(ProductInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        Map hashMap = new HashMap();
        hashMap.put("type", "enter TutorialFragment");
        MobclickAgent.onEvent(this.fragment.getActivity(), "(More)Tutorials frequency&duration", hashMap);
        ProductInfoFragment.showFragment(this.fragment, new TutorialFragment());
    }
}
