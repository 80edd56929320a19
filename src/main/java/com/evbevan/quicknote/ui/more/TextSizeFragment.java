/*
 * Screen where the user picks a text-size level from a list. The level is read from the
 * "text_size_config" preferences on attach and written back only through commitTextSize. The
 * static accessors let the listener classes built here reach the list, adapter and level. Levels
 * are one-based while list positions are zero-based, so level n is item n-1. When the view is
 * destroyed with a nonzero level, a change notification with code 8 is sent for the stored
 * category.
 */
package com.evbevan.quicknote.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.MoreTextSizeListView;
import com.umeng.analytics.MobclickAgent;

import org.eclipse.szqd.shanji.core.Category;

import unnamed.TextSizeNoOpListener;
import unnamed.TextSizeTouchListener;
import unnamed.TextSizeActionListener;
import unnamed.GlobalState;
import unnamed.AppComponents;
import unnamed.TextSizeAdapter;

public class TextSizeFragment extends SlidingCloseFragment  {
	private MoreTextSizeListView listView;
	private TextSizeAdapter adapter;
	private int textSizeLevel;
	Activity activity;
	private LinearLayout rootLayout;
	private RelativeLayout titleLayout;

	/**
	 * Returns the value it stores, so a caller can assign and use it in one expression.
	 */
	public static int setTextSizeLevel(TextSizeFragment fragment, int textSizeLevel) {
		fragment.textSizeLevel = textSizeLevel;
		return textSizeLevel;
	}

	public static MoreTextSizeListView getListView(TextSizeFragment fragment) {
		return fragment.listView;
	}

	public static TextSizeAdapter getAdapter(TextSizeFragment fragment) {
		return fragment.adapter;
	}

	public static void commitTextSize(TextSizeFragment fragment, int textSizeLevel) {
		fragment.saveTextSize(textSizeLevel, true);
	}

	public static int getTextSizeLevel(TextSizeFragment fragment) {
		return fragment.textSizeLevel;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;
		if (container != null) {
			rootLayout = (LinearLayout) inflater.inflate(
					R.layout.more_set_txt_size_layout, container, false);
			titleLayout= (RelativeLayout) rootLayout.findViewById(R.id.title_layout);
			
			rootLayout.setOnClickListener(new TextSizeNoOpListener(this)); // 屏蔽背后的点击事件
			rootView = rootLayout;
		}
		return rootView;
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		SharedPreferences preferences = activity.getSharedPreferences(
				"text_size_config", Context.MODE_PRIVATE);
		// Defaults to level 2 when nothing has been saved, which checks list item 1.
		textSizeLevel = preferences.getInt("text_size_config_key", 2);
	} 
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.setBackgroundResource(R.drawable.more_backgrund);
		 setTitleStyle(0);
		 setRightButtonText("");
		 setBackVisibility(View.VISIBLE);
		 setTitleText(R.string.more_text_size);
		
		listView = (MoreTextSizeListView)view.findViewById(R.id.more_txt_size_list);
		// The adapter and the checked item both take the zero-based position; for example, a
		// stored level of 3 checks item 2.
		adapter = new TextSizeAdapter(getActivity(), (textSizeLevel - 1));
		listView.setAdapter(adapter);
		listView.setItemChecked(textSizeLevel - 1, true);
		listView.setOnTouchListener(new TextSizeTouchListener(this));
		// saveTextSize writes only when finish is true, so this call leaves the stored level as it
		// is.
		saveTextSize(getActivity().getSharedPreferences("text_size_config",
				Context.MODE_PRIVATE).getInt("text_size_config_key", 2), false);
		getRightButton().setOnClickListener(new TextSizeActionListener(this));
		// Calls the empty SlidingCloseFragment version, not this class's final override.
		super.onContentReady();
	}
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TextSizeFragment"); // 统计页面
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TextSizeFragment");
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// A level of zero skips the notification.
		if(textSizeLevel!=0) {
			SharedPreferences preferences = getActivity().getSharedPreferences("category_id", Context.MODE_APPEND);
			// The id is -1 when no category was stored; if no category matches, one is created, so
			// the notification always has a category id.
			Long categoryId = preferences.getLong("category_id", -1);
			AppComponents commonComponents = AppComponents
					.getInstance(getActivity().getApplicationContext());
			Category category = commonComponents.getCategoryDao().findById(categoryId);
			if (category == null) {
				category = commonComponents.getCategoryDao().createCategory("我的待办",
						Long.valueOf(1L));
			}
			GlobalState.getInstance().getKm().notifyChange(8, category.getId());
		}
	}
	
	/**
	 * Uses commit, which writes synchronously before returning; nothing is stored when finish is
	 * false.
	 */
	private void saveTextSize(int textSizeLevel, boolean finish) {
		if (finish) {
			getActivity().getSharedPreferences("text_size_config",
					Context.MODE_PRIVATE).edit()
					.putInt("text_size_config_key", textSizeLevel).commit();
		}
	}

	
	@Override
	public final void onContentReady() {
		super.onContentReady();
	}

}
