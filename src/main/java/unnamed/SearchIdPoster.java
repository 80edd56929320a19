/*
 * Forwards each received id to subscribers of the default EventBus, posting the Long itself as the
 * event.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.SearchFragment;

import de.greenrobot.event.EventBus;

public final class SearchIdPoster implements IdListener {
    final SearchFragment fragment;

    public SearchIdPoster(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onId(Long id) {
        EventBus.getDefault().post(id);
    }
}
