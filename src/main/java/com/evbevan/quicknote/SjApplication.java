package com.evbevan.quicknote;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;

import com.evbevan.quicknote.util.EffectType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.SoundEffectPlayer;

/**
 * The application. It keeps the open activities (BaseActivity adds and removes them), the sync
 * receivers HomeActivity registers on it, and the launch flags the screens read.
 */
public class SjApplication extends Application {
	/**
	 * Default category id: the guest's first category ("我的记事", the first row the database
	 * creates in t2). Used when a screen is started without a "cid" extra.
	 */
	public static long b = 1L;
	/**
	 * Aid of the local guest account, the owner of notes written while signed out.
	 */
	public static Long c = 1L;

	private static SjApplication instance;

	/**
	 * Open activities, in the order they were created.
	 */
	public List<Activity> activities = new ArrayList<Activity>();
	/**
	 * True until the splash has been shown once in this process.
	 */
	public boolean showSplash = true;
	public BroadcastReceiver netWorkReceiver;
	public BroadcastReceiver loginReceiver;
	/**
	 * Set while the import hint of the settings screen is still pending.
	 */
	public boolean isWaitImport = true;
	/**
	 * Set when the app was opened by another app.
	 */
	public boolean launchedFromOtherApp;
	/**
	 * Set when the app hands the user to another app (e.g. the share chooser).
	 */
	private boolean externalLaunch;

	public static SjApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The image loader is used by the lists and the image screens without their own set-up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		// One sound per effect, res/raw under the effect's name in lower case, stored by its nativeInt.
		SoundEffectPlayer player = SoundEffectPlayer.getInstance();
		for (EffectType type : EffectType.values()) {
			player.soundIds.put(type.nativeInt, player.soundPool.load(this,
					getResources().getIdentifier(type.name().toLowerCase(Locale.US), "raw", getPackageName()), 1));
		}
	}

	public final void setExternalLaunch(boolean externalLaunch) {
		this.externalLaunch = externalLaunch;
	}
}
