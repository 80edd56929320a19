/*
 * Row view for the move-note list; it finds its colour, name and count views once inflation is
 * done, so an adapter can fill them.
 */
package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;

/**
 * Row of the move-note list (layout note_move_item): category colour, name and note count.
 */
public class NoteMoveItem extends LinearLayout {
    public ImageView colorView;
    public TextView nameView;
    public TextView countView;

    public NoteMoveItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three fields stay null until this runs after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        colorView = (ImageView) findViewById(R.id.img_color);
        nameView = (TextView) findViewById(R.id.txt_name);
        countView = (TextView) findViewById(R.id.txt_notecount);
    }
}
