package unnamed;

/**
 * A list that swaps to a still preview while its pull-down header is dragged, and back when the
 * pull ends.
 */
public interface ModeSwitchable {
    void enterReorderMode();

    void exitReorderMode();
}
