/*
 * Binds the four views of a category row holder: color icon, name, count and edit button. Each is
 * found by id with findRequiredView, which fails naming the field if the view is missing, and is
 * cast to the field type. unbind nulls the same four fields.
 */
package com.evbevan.quicknote.ui.category;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.szqd.quicknote.R;

public class CategoryRecyclerAdapter$MyViewHolder$$ViewBinder<T extends com.evbevan.quicknote.ui.category.CategoryRecyclerAdapter$MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_color, "field 'color'");
        target.color = finder.castView(view, R.id.item_color, "field 'color'");
        view = finder.findRequiredView(source, R.id.item_name, "field 'name'");
        target.name = finder.castView(view, R.id.item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.item_count, "field 'count'");
        target.count = finder.castView(view, R.id.item_count, "field 'count'");
        view = finder.findRequiredView(source, R.id.item_edit, "field 'edit'");
        target.edit = finder.castView(view, R.id.item_edit, "field 'edit'");
    }

    /**
     * Must clear the same fields that bind sets.
     */
    @Override public void unbind(T target) {
        target.color = null;
        target.name = null;
        target.count = null;
        target.edit = null;
    }
}
