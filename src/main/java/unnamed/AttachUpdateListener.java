/*
 * Callback that reports an Attach has changed; RemarkSaveListener calls it after setting the
 * remark.
 */
package unnamed;

import org.eclipse.szqd.shanji.core.Attach;

public interface AttachUpdateListener {

    void onAttachUpdated(Attach attach);
}
