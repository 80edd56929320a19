/*
 * Copies the four search-screen views out of an inflated source into the matching fields of a
 * SearchFragment, and nulls those fields again on unbind. Each lookup uses findRequiredView, which
 * fails with the quoted field name when the id is absent, and castView, which checks the view's
 * type before the assignment.
 */
package com.evbevan.quicknote.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.szqd.quicknote.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {

    public SearchFragment$$ViewBinder() {
    }

    @Override
    public void bind(Finder finder, T target, Object source) {
        target.recyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.search_fragment_recyclerView, "field \'recyclerView\'"), R.id.search_fragment_recyclerView, "field \'recyclerView\'");
        target.editText = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.search_fragment_edittext, "field \'editText\'"), R.id.search_fragment_edittext, "field \'editText\'");
        target.search = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.search_fragment_search, "field \'search\'"), R.id.search_fragment_search, "field \'search\'");
        target.cancel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.search_fragment_cancel, "field \'cancel\'"), R.id.search_fragment_cancel, "field \'cancel\'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the fragment drop its views; any use of these fields after
        // unbind finds null.
        target.recyclerView = null;
        target.editText = null;
        target.search = null;
        target.cancel = null;
    }
}
