package unnamed;

/**
 * Told which tool of the editor's bottom bar (BottomButton) was chosen.
 */
public interface ToolSelectListener {
    void onToolSelected(int command);
}
