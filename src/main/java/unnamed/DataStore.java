package unnamed;

/**
 * Holder created by GlobalState.getDataStore(); no caller reads or writes a member of it.
 */
public final class DataStore {
}
