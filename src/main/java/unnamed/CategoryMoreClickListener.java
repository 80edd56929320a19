/*
 * Click handler for a category row's more button; its only action is reporting an analytics event
 * through MobclickAgent, using the row view's context.
 */
package unnamed;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class CategoryMoreClickListener implements View.OnClickListener {

    final CategoryViewHolder holder;

    CategoryMoreClickListener(CategoryViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(holder.itemView.getContext(), "(Class)Editing classification frequency");
    }
}
