package com.evbevan.quicknote.ui.note;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of attachment pictures; AttachImageLoadListener sizes each picture once it is loaded.
 */
public class AttachmentLayout extends LinearLayout {
	public AttachmentLayout(Context context) {
		super(context);
	}

	public AttachmentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
