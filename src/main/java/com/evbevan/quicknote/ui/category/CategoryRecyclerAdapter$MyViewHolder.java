/*
 * Holds one category row's views for the adapter. The constructor keeps the adapter and the row
 * view, and ButterKnife.bind then fills the four @Bind fields through the generated ViewBinder.
 */
package com.evbevan.quicknote.ui.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.szqd.quicknote.R;

import android.support.v7.widget.RecyclerView;

public class CategoryRecyclerAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    final CategoryRecyclerAdapter adapter;
    /**
     * The same view passed to super; the adapter attaches its row click listener to this field.
     */
    View itemView;

    @Bind(R.id.item_color)
    ImageView color;
    @Bind(R.id.item_name)
    TextView name;
    @Bind(R.id.item_count)
    TextView count;
    @Bind(R.id.item_edit)
    ImageView edit;

    public CategoryRecyclerAdapter$MyViewHolder(CategoryRecyclerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.itemView = view;
        ButterKnife.bind(this, view);
    }
}
