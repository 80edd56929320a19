package unnamed;

public final class ListenerHub extends ListenerRegistry {
  /**
   * Delivers synchronously on the caller's thread to every registered listener.
   */
  public final void publish(int evtId, Long value) {
    notifyListeners(evtId, value);
  }
}
