/*
 * Callback that takes a Long id; SearchIdPoster implements it.
 */
package unnamed;

public interface IdListener {

    void onId(Long id);
}
