/*
 * Shows category maps as RecyclerView rows: a color swatch picked from a fixed set of hex values,
 * the name, the note count, and an edit button. Two built-in category names hide the edit button.
 * Row and edit clicks go to listener objects built from the adapter and the row's id.
 * setCategories replaces the list and redraws. onItemMove swaps entries and sets dataChanged,
 * which CategoryFragment checks in onStop before saving the order.
 */
package com.evbevan.quicknote.ui.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.CategoryEditClickListener;
import unnamed.CategoryOptionCallback;
import unnamed.CategorySelectClickListener;
import unnamed.FragmentCallback;
import unnamed.ItemMoveHandler;

public final class CategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveHandler {
    /**
     * Starts empty so getItemCount is 0 until setCategories supplies the caller's list, which is
     * then stored by reference.
     */
    List<HashMap> categories = new ArrayList<>();
    private Context context;
    private long accountId;
    private boolean notDefaultAccount = false;
    public CategoryOptionCallback listener;
    private FragmentCallback fragmentCallback;
    /**
     * Once set it stays true; nothing in the adapter resets it.
     */
    boolean dataChanged = false;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View categoryItemView = LayoutInflater.from(context).inflate(R.layout.category_adapter_item, parent, false);
        return new CategoryRecyclerAdapter$MyViewHolder(this, categoryItemView);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CategoryRecyclerAdapter$MyViewHolder myViewHolder = (CategoryRecyclerAdapter$MyViewHolder) holder;

        // String.valueOf accepts any stored type: a Long 3 shows as "3", and a missing count shows
        // as "null".
        String recternode = String.valueOf(categories.get(position).get("noteCount"));
        String name = (String) categories.get(position).get("name");
        String stype = String.valueOf(categories.get(position).get("st"));
        String color = (String) categories.get(position).get("color");
        // The id must be stored as a Long or this cast throws.
        Long id = (Long) categories.get(position).get("id");

        // Matching is exact and case-sensitive. A null color or any other value falls back to
        // category_color1.
        if ("#13CEB1".equals(color))
            myViewHolder.color.setImageDrawable(context.getResources().getDrawable(R.drawable.category_color1));
        else if ("#FDC822".equals(color))
            myViewHolder.color.setImageDrawable(context.getResources().getDrawable(R.drawable.category_color2));
        else if ("#24A5CF".equals(color))
            myViewHolder.color.setImageDrawable(context.getResources().getDrawable(R.drawable.category_color3));
        else if ("#FB5F12".equals(color))
            myViewHolder.color.setImageDrawable(context.getResources().getDrawable(R.drawable.category_color4));
        else if ("#6CC724".equals(color))
            myViewHolder.color.setImageDrawable(context.getResources().getDrawable(R.drawable.category_color5));
        else myViewHolder.color.setImageDrawable(context.getResources().getDrawable(R.drawable.category_color1));

        myViewHolder.name.setText(name);
        myViewHolder.count.setText(recternode);

        // The two built-in categories cannot be edited
        if ("我的记事".equals(name) || "我的待办".equals(name))
            myViewHolder.edit.setVisibility(View.GONE);

        else {
            // Holders are recycled, so visibility must be reset here; otherwise a row reused from
            // a built-in category would keep its edit button hidden.
            myViewHolder.edit.setVisibility(View.VISIBLE);
            myViewHolder.edit.setOnClickListener(new CategoryEditClickListener(this, id));
        }
        // A new listener is created on every bind, so it always carries the id of the row
        // currently shown.
        myViewHolder.itemView.setOnClickListener(new CategorySelectClickListener(this, id));
    }

    public CategoryRecyclerAdapter(Context context, FragmentCallback fragmentCallback) {
        this.context = context;
        this.fragmentCallback = fragmentCallback;
        // Reads "aid" from the "account" preferences, with 1 as the default when the key is
        // absent.
        accountId = context.getSharedPreferences("account", Context.MODE_PRIVATE).getLong("aid", 1L);
        notDefaultAccount = accountId != 1L;
    }

    public final void setCategories(List<HashMap> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final long getItemId(int position) {
        // Requires "id" to be a Long; a null id throws when unboxed.
        return (Long) categories.get(position).get("id");
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Exchanges only the two positions: [A, B, C] moved from 0 to 1 becomes [B, A, C]. Because
        // the list is shared by reference, the fragment's list changes too.
        Collections.swap(categories, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        dataChanged = true;
    }
}
