/*
 * Binds four header views of the note-list layout to the fragment's fields. bind looks up each
 * view by resource id in the source and casts it to the field's type. unbind nulls the same four
 * fields so the fragment no longer holds the views. The fragment triggers bind from onCreateView
 * through ButterKnife.bind, and the fields must not be read before that.
 */
package com.evbevan.quicknote.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.szqd.quicknote.R;

public class NoteListFragment$$ViewBinder<T extends NoteListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing, so a
        // missing view never leaves a field silently null.
        view = finder.findRequiredView(source, R.id.title_left_ib, "field 'setting'");
        target.setting = finder.castView(view, R.id.title_left_ib, "field 'setting'");
        view = finder.findRequiredView(source, R.id.img_title_more, "field 'more'");
        target.more = finder.castView(view, R.id.img_title_more, "field 'more'");
        view = finder.findRequiredView(source, R.id.left_ll, "field 'left_ll'");
        target.left_ll = finder.castView(view, R.id.left_ll, "field 'left_ll'");
        view = finder.findRequiredView(source, R.id.tv_category_name, "field 'tv_category_name'");
        target.tv_category_name = finder.castView(view, R.id.tv_category_name, "field 'tv_category_name'");
    }

    @Override public void unbind(T target) {
        target.setting = null;
        target.more = null;
        target.left_ll = null;
        target.tv_category_name = null;
    }
}
