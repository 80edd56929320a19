package unnamed;

public final class GlobalState {

	public DataStore dataStore;
	private ThemeConfig themeConfig;
	private ListenerHub listenerHub;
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
	
	public DataStore getDataStore(){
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
	 * Created on first call, then the same instance is always returned.
	 */
	public static GlobalState getInstance(){
		if(instance == null)
			instance = new GlobalState();
		return instance;
	}
}
