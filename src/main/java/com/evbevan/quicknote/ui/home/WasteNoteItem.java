/*
 * Row view that, once its children are inflated, looks up its title, bottom text and thumbnail
 * stub, makes its background transparent, and colors the bottom text with the current theme's
 * remark color. The three fields stay null until onFinishInflate runs.
 */
package com.evbevan.quicknote.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ThemeTextView;

import unnamed.GlobalState;

public class WasteNoteItem extends RelativeLayout {

    public ThemeTextView bottomTextView;
    public ThemeTextView titleView;
    public NoteItemMediaViewStub thumbStub;

    public WasteNoteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (ThemeTextView) findViewById(R.id.note_title);
        bottomTextView = (ThemeTextView) findViewById(R.id.note_bottom_txt);
        thumbStub = (NoteItemMediaViewStub) findViewById(R.id.viewstub_thumb);
        setBackgroundColor(Color.parseColor("#00000000"));
        // Reads the theme at inflation only; a later theme change is not applied here.
        bottomTextView.setTextColor(GlobalState.getInstance().getCurrentTheme().remarkColor);
    }

}
