/*
 * Row holder that keeps a reference to one AttachmentLayout.
 */
package unnamed;

import com.evbevan.quicknote.ui.note.AttachmentLayout;

public final class AttachmentLayoutHolder {
    public AttachmentLayout layout;
}
