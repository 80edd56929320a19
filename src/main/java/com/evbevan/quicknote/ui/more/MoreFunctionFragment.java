/*
 * Builds the "more functions" page. onCreateView keeps the "account" prefs in a field, shows the
 * name of the stored sort type and the stored sound switch, and hands taps and checks to listener
 * classes. Those listeners call back through the static helpers to read the prefs, refresh the
 * sort label, store the switch or swap in the text size page. The title bar and back button are
 * set up in onViewCreated, after the view exists.
 */
package com.evbevan.quicknote.ui.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.szqd.quicknote.R;

import unnamed.MoreBackClickListener;
import unnamed.MoreSoundCheckListener;
import unnamed.SortDialogClickListener;
import unnamed.TextSizeClickListener;

/**
 * More functions: text size, sort order (prefs "account", sort_type) and the sound effect switch
 * (prefs "sound_effect_config").
 */
public class MoreFunctionFragment extends SlidingCloseFragment {
	/**
	 * Indexed by the stored sort_type value: 0, 1 and 2 each map to one label.
	 */
	private static final String[] SORT_NAMES = { "默认", "修改时间", "创建时间" };
	/**
	 * Set in onCreateView and null before it; getPreferences hands it to the listeners.
	 */
	private SharedPreferences preferences;
	private TextView sortTypeInfoView;

	public static SharedPreferences getPreferences(MoreFunctionFragment fragment) {
		return fragment.preferences;
	}

	/**
	 * A value outside 0..2, such as 3 or -1, leaves the label as it was. Only valid after
	 * onCreateView has found sortTypeInfoView.
	 */
	public static void applySortType(MoreFunctionFragment fragment, int sortType) {
		if (sortType >= 0 && sortType < SORT_NAMES.length) {
			fragment.sortTypeInfoView.setText(SORT_NAMES[sortType]);
		}
	}

	/**
	 * Uses the same file and key that onCreateView reads. commit writes synchronously on the
	 * calling thread.
	 */
	public static void saveSoundEffectSwitch(MoreFunctionFragment fragment, boolean isOn) {
		fragment.getActivity().getSharedPreferences("sound_effect_config", Context.MODE_PRIVATE).edit()
				.putBoolean("sound_effect_config_key", isOn).commit();
	}

	/**
	 * The page replaces whatever is in the R.id.layout_keyboard container.
	 */
	public static void showFragment(MoreFunctionFragment fragment, TextSizeFragment page) {
		fragment.replaceFragment(page, R.id.layout_keyboard);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		preferences = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
		View rootView = inflater.inflate(R.layout.more_function, container, false);
		sortTypeInfoView = (TextView) rootView.findViewById(R.id.more_function_sort_type_info);
		// With no stored sort type the default 0 shows the first label.
		applySortType(this, preferences.getInt("sort_type", 0));
		CheckBox soundSwitch = (CheckBox) rootView.findViewById(R.id.more_function_sound_switch);
		// Defaults to true, so sound effects count as on until they are turned off.
		soundSwitch.setChecked(getActivity().getSharedPreferences("sound_effect_config", Context.MODE_PRIVATE)
				.getBoolean("sound_effect_config_key", true));
		// The listener is attached after setChecked, so restoring the stored value does not fire a
		// save.
		soundSwitch.setOnCheckedChangeListener(new MoreSoundCheckListener(this));
		rootView.findViewById(R.id.more_function_text_size).setOnClickListener(new TextSizeClickListener(this));
		rootView.findViewById(R.id.more_function_sort_type).setOnClickListener(new SortDialogClickListener(this));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		setTitleText("更多功能");
		getBackButton().setOnClickListener(new MoreBackClickListener(this));
	}
}
