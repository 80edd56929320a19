/*
 * Keeps a public listener list and calls each listener synchronously on the caller's thread, in
 * insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerRegistry {
  public List<EventListener> listeners = new ArrayList<EventListener>();

  public final void notifyListeners(int evtId, Long value) {
    for (EventListener listener : listeners)
      listener.onEvent(evtId, value);
  }
}
