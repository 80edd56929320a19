/*
 * Looks up the six views of one search result row by resource id and stores them on the row
 * holder's fields, then nulls them on unbind. findRequiredView fails with the quoted field name
 * when the row layout lacks one of these ids, and castView checks that the found view is the
 * declared TextView or ImageView type.
 */
package com.evbevan.quicknote.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.szqd.quicknote.R;

public class SearchRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends SearchRecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {

    public SearchRecyclerViewAdapter$ViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(Finder finder, T target, Object source) {
        // The quoted name only labels failure messages; the assignment itself goes by the target
        // field.
        target.search_item_title = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.search_item_title, "field \'search_item_title\'"), R.id.search_item_title, "field \'search_item_title\'");
        target.search_item_record = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.search_item_record, "field \'search_item_record\'"), R.id.search_item_record, "field \'search_item_record\'");
        target.search_item_content = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.search_item_content, "field \'search_item_content\'"), R.id.search_item_content, "field \'search_item_content\'");
        target.search_item_date = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.search_item_date, "field \'search_item_date\'"), R.id.search_item_date, "field \'search_item_date\'");
        target.search_item_category = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.search_item_category, "field \'search_item_category\'"), R.id.search_item_category, "field \'search_item_category\'");
        target.search_item_image = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.search_item_image, "field \'search_item_image\'"), R.id.search_item_image, "field \'search_item_image\'");
    }

    @Override
    public void unbind(T target) {
        // After this the holder's view fields are null, so the holder needs a fresh bind before
        // its views are touched again.
        target.search_item_title = null;
        target.search_item_record = null;
        target.search_item_content = null;
        target.search_item_date = null;
        target.search_item_category = null;
        target.search_item_image = null;
    }
}
