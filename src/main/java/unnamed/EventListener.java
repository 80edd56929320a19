/*
 * Receives an event id and a Long value from ListenerRegistry.notifyListeners.
 */
package unnamed;

public interface EventListener {
  void onEvent(int evtId, Long aid);
}
