/*
 * Offers registry delivery under several method names; each forwards its event id and value
 * unchanged to every registered listener in list order.
 */
package unnamed;

public final class ListenerHub extends ListenerRegistry {
  public final void publish(int evtId, Long value) {
    notifyListeners(evtId, value);
  }

  /** The same delivery under the names the callers use. */
  public final void notifyChanged(int evtId, Long value) {
    notifyListeners(evtId, value);
  }

  public final void notifyChange(int evtId, Long value) {
    notifyListeners(evtId, value);
  }

  public final void notifyEvent(int evtId, Long value) {
    notifyListeners(evtId, value);
  }

  public final void notifyNoteChanged(int evtId, Long value) {
    notifyListeners(evtId, value);
  }

  public final void dispatch(int evtId, Long value) {
    notifyListeners(evtId, value);
  }

  public final void onNotesChanged(int evtId, Long value) {
    notifyListeners(evtId, value);
  }

  /**
   * Theme events always carry a null value, so listeners must accept null here.
   */
  public final void notifyThemeChanged(int evtId) {
    notifyListeners(evtId, null);
  }
}
