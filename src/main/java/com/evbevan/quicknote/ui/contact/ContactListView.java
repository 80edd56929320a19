/*
 * Adds nothing to TableView; its two-argument constructor only lets layout XML inflate it.
 */
package com.evbevan.quicknote.ui.contact;

import android.content.Context;
import android.util.AttributeSet;

public class ContactListView extends TableView {
	
	public ContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
