/*
 * Holds one integer constant, set once in the static initializer.
 */
package unnamed;

public final class ResourceIds {
	public static final int abc_max_action_buttons;

	static {
		abc_max_action_buttons = 2131492864;
	}
}
