package unnamed;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

public final class GlobalState {

	public DataStore dataStore;
	private ThemeConfig themeConfig;
	private ListenerHub listenerHub;
	private ListenerHub themeNotifier;
	private HashMap<String, BitmapDrawable> drawableCache;
	/** Told the state -1 when HomeActivity's exit cleanup has run. */
	public StateListener stateListener;
	public boolean active = false;
	public int index = 0;
	
	public static GlobalState instance;
	
	private GlobalState(){
		
	}
	
	/**
	 * Reports whether getInstance has run; it never creates the instance.
	 */
	public static boolean isInitialized(){
		return instance != null;
	}
	
	public DataStore getPreferenceStore(){
		if(dataStore == null)
			dataStore = new DataStore();
		return dataStore;
	}
	
	/**
	 * Each getter creates its object on first use and returns that same object afterwards.
	 */
	public ThemeConfig getThemeConfig(){
		if(themeConfig == null)
			themeConfig = new ThemeConfig();
		return themeConfig;
	}
	
	public ListenerHub getListenerHub(){
		if(listenerHub == null)
			listenerHub = new ListenerHub();
		return listenerHub;
	}

	/**
	 * The note event bus under the names its callers use. All of them are the one ListenerHub, so
	 * an event reaches every listener registered through getListenerHub().
	 */
	public ListenerHub getKm(){
		return getListenerHub();
	}

	public ListenerHub getChangeNotifier(){
		return getListenerHub();
	}

	public ListenerHub getNoteChangeNotifier(){
		return getListenerHub();
	}

	public ListenerHub getDispatcher(){
		return getListenerHub();
	}

	public ListenerHub getNoteListener(){
		return getListenerHub();
	}

	/**
	 * A bus of its own for theme changes, apart from the note events.
	 */
	public ListenerHub getThemeNotifier(){
		if(themeNotifier == null)
			themeNotifier = new ListenerHub();
		return themeNotifier;
	}

	/**
	 * The colours of the theme in use: the ThemeConfig that applyDefaultTheme and loadTheme fill.
	 */
	public ThemeConfig getTheme(){
		return getThemeConfig();
	}

	public ThemeConfig getCurrentTheme(){
		return getThemeConfig();
	}

	/**
	 * Skin images by file name, filled by DrawableLoader.
	 */
	public HashMap<String, BitmapDrawable> getDrawableCache(){
		if(drawableCache == null)
			drawableCache = new HashMap<String, BitmapDrawable>();
		return drawableCache;
	}

	public interface StateListener {
		void onStateChanged(int state);
	}
	
	/**
	 * Created on first call, then the same instance is always returned.
	 */
	public static GlobalState getInstance(){
		if(instance == null)
			instance = new GlobalState();
		return instance;
	}
}
