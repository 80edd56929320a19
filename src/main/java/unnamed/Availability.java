/*
 * Declares one method, isAvailable(), through which an implementing object reports a yes-or-no
 * state.
 */
package unnamed;

public interface Availability
{

    boolean isAvailable();
}
