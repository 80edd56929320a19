/*
 * Builds a dialog-style screen from its intent. The title joins a fixed prefix with the "version"
 * extra; if that extra is missing, string concatenation shows "null". The message comes from
 * "version_note", and each button gets a listener that receives this activity.
 */
package com.evbevan.utils.version;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.szqd.quicknote.R;

import unnamed.NegativeClickListener;
import unnamed.PositiveClickListener;

/**
 * Offers a newer version (extras "version" and "version_note"): result 1 to download it, 0 not.
 */
public class AlertDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, otherwise those lookups
		// return null.
		setContentView(R.layout.alert_dialog_activity);
		((TextView) findViewById(R.id.alert_dialog_title)).setText("有新版本：V" + getIntent().getStringExtra("version"));
		((TextView) findViewById(R.id.alert_dialog_message)).setText(getIntent().getStringExtra("version_note"));
		// Both listeners get this activity, so they can set its result and finish it.
		findViewById(R.id.alert_dialog_positive).setOnClickListener(new PositiveClickListener(this));
		findViewById(R.id.alert_dialog_negative).setOnClickListener(new NegativeClickListener(this));
	}
}
