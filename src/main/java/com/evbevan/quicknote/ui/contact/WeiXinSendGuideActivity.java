/*
 * Shows a guide screen and passes the intent's image paths, text content and "mmid" id to a click
 * listener on the guide image. The BaseActivity hooks are left empty.
 */
package com.evbevan.quicknote.ui.contact;

import android.os.Bundle;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;

import unnamed.WeiXinSendClickListener;

public class WeiXinSendGuideActivity extends  BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.contact_wexin_send_guide);

        String[] pathList = this.getIntent().getStringArrayExtra("images");
        String content = this.getIntent().getStringExtra("content");
        // A missing "mmid" extra becomes 0, while missing "images" or "content" extras arrive as
        // null.
        long _id = this.getIntent().getLongExtra("mmid", 0L);

        findViewById(R.id.img_guide).setOnClickListener(new WeiXinSendClickListener(this, pathList, content, _id));
    }

    @Override
    protected final void initView() {

    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initListener() {

    }

    @Override
    protected final void loadData() {

    }
}
