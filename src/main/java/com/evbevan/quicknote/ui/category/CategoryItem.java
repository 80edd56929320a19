/*
 * A FrameLayout row for a category, built from XML. The constructor computes itemWidth as the
 * screen width divided by 6.5 and opens the "cotagory" SharedPreferences through the application
 * context. onFinishInflate then looks up the type icon, name, note count, more icon and red point
 * views, and sets the name text to blue.
 */
package com.evbevan.quicknote.ui.category;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.szqd.quicknote.R;

import unnamed.AppComponents;

public class CategoryItem extends FrameLayout {
    ImageView categoryTypeView;
    TextView nameView;
    TextView noteCountView;
    ImageView moreView;
    ImageView redPointView;
    int flagCount = 0;
    boolean flagSet = false;

    int itemWidth;

    SharedPreferences categoryPrefs;

    public CategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Truncated toward zero: a 1080-pixel-wide screen gives 1080 / 6.5 = 166.15, so 166.
        itemWidth = (int) (screenWidth / 6.5);
        categoryPrefs = AppComponents.getInstanceOrApp().context.getApplicationContext().getSharedPreferences("cotagory", Context.MODE_PRIVATE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        categoryTypeView = (ImageView) findViewById(R.id.category_type);
        nameView = (TextView) findViewById(R.id.category_name);
        noteCountView = (TextView) findViewById(R.id.category_note_count);
        moreView = (ImageView) findViewById(R.id.img_more);
        nameView.setTextColor(Color.BLUE);
        redPointView = (ImageView) findViewById(R.id.category_name_red_point);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
