package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.szqd.quicknote.R;

import unnamed.ItemListAdapter;

/**
 * One row of the note detail list: the attachment (child) slides left over a delete menu that
 * fills the uncovered quarter of the row.
 */
public class NoteDetailItemView extends FrameLayout {
    public NoteDetailItemViewChild child;
    public View menuView;
    public ItemListAdapter adapter;
    public DisplayImageOptions imageOptions;

    public NoteDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        child = (NoteDetailItemViewChild) findViewById(R.id.note_detail_item_child);
        child.itemView = this;
        menuView = findViewById(R.id.note_detail_item_menu);
        // The menu is as wide as the child can slide open.
        menuView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 4;
    }

    /**
     * A swipe forwarded by NoteDetailListView; the menu shows while the child is slid.
     */
    public final boolean handleTouch(MotionEvent event) {
        menuView.setVisibility(View.VISIBLE);
        return child.handleTouch(event);
    }

    /**
     * Slides the child back and hides the menu.
     */
    public final void close() {
        child.opened = false;
        child.animateScrollTo(0);
        menuView.setVisibility(View.INVISIBLE);
    }
}
