/*
 * Binds the nine views of a CategoryFragment by resource id and releases them again. bind looks up
 * each id in the inflated hierarchy with findRequiredView, which fails with the quoted field
 * description if the id is absent. castView then converts the view to the field's declared type.
 * unbind sets the same nine fields back to null so the fragment stops referring to views after
 * they are gone.
 */
package com.evbevan.quicknote.ui.category;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.szqd.quicknote.R;

public class CategoryFragment$$ViewBinder<T extends com.evbevan.quicknote.ui.category.CategoryFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Several fields take ids that differ from their names, such as setting from title_left_ib and
     * wastebox from categroy_wastebox. The quoted description is only the field name used in error
     * messages.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.day, "field 'day'");
        target.day = finder.castView(view, R.id.day, "field 'day'");
        view = finder.findRequiredView(source, R.id.week, "field 'week'");
        target.week = finder.castView(view, R.id.week, "field 'week'");
        view = finder.findRequiredView(source, R.id.year_mouth, "field 'year_mouth'");
        target.year_mouth = finder.castView(view, R.id.year_mouth, "field 'year_mouth'");
        view = finder.findRequiredView(source, R.id.title_left_ib, "field 'setting'");
        target.setting = finder.castView(view, R.id.title_left_ib, "field 'setting'");
        view = finder.findRequiredView(source, R.id.img_title_more, "field 'more'");
        target.more = finder.castView(view, R.id.img_title_more, "field 'more'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.category_search, "field 'search'");
        target.search = finder.castView(view, R.id.category_search, "field 'search'");
        view = finder.findRequiredView(source, R.id.category_add, "field 'add'");
        target.add = finder.castView(view, R.id.category_add, "field 'add'");
        view = finder.findRequiredView(source, R.id.categroy_wastebox, "field 'wastebox'");
        target.wastebox = finder.castView(view, R.id.categroy_wastebox, "field 'wastebox'");
    }

    /**
     * Clears exactly the fields that bind assigned, so the two methods must be kept in step when a
     * binding is added or removed.
     */
    @Override public void unbind(T target) {
        target.day = null;
        target.week = null;
        target.year_mouth = null;
        target.setting = null;
        target.more = null;
        target.recyclerView = null;
        target.search = null;
        target.add = null;
        target.wastebox = null;
    }
}
