/*
 * Shows one message row: onFinishInflate finds the name, time, body and logo views, and bindMms
 * fills them from an Mms, setting a direction icon, a grey or white background by selection, and
 * the logo when isMMs is true.
 */
package com.evbevan.quicknote.ui.mms;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;

import org.eclipse.szqd.shanji.core.Mms;

public class MmsView extends LinearLayout{
	private TextView nameText;
	private TextView timeText;
	private TextView bodyText;
	private ImageView logoImage;
	/**
	 * Shared by all rows; set once in the static block below.
	 */
	private static final int colorUnselected;
	private static final int colorSelected;
	
	static{
		colorUnselected = Color.parseColor("#ffffff");
		colorSelected = Color.parseColor("#eaeaea");
	}

	public MmsView(Context context) {
		super(context);
	}

	public MmsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only passes through to LinearLayout's own measuring.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        nameText = (TextView) findViewById(R.id.txt_name);
        timeText = (TextView) findViewById(R.id.txt_time);
        bodyText = (TextView) findViewById(R.id.txt_body);
        logoImage = (ImageView) findViewById(R.id.ic_mms_logo);
    }
	public final void bindMms(Mms mms){
		// Cleared first so a reused row of a type other than 1 or 2 shows no icon left from its
		// previous message.
		nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	    if(mms.getType() == 1){
	    	//收件箱
	    	nameText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_mms_inbox), null, null, null);
	    }else if(mms.getType() == 2){
	    	//发件箱
	    	nameText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_mms_sender), null, null, null);
	    }
		if(mms.isSelected()){
			setBackgroundColor(colorSelected);
		}else{
			setBackgroundColor(colorUnselected);
		}
		
		if(mms.isMMs()){
			logoImage.setVisibility(View.VISIBLE);
		}else{
			logoImage.setVisibility(View.GONE);
		}
		
		// Falls back to the number when the name is null or empty.
		if(TextUtils.isEmpty(mms.getName())){
			nameText.setText(mms.getNo());
		}else{
			nameText.setText(mms.getName());
		}
		bodyText.setText(mms.getBody());
		timeText.setText(mms.getTime());
	}

}
