/*
 * Callback for a row swiped past its threshold, receiving that row's message.
 */
package unnamed;

import org.eclipse.szqd.shanji.core.Mms;

public interface MmsSwipeListener {
	
	public abstract void onMmsSwiped(Mms mms);
}
