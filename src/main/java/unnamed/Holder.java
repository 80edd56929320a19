/*
 * Mutable box holding one value of type T, null until it is assigned.
 */
package unnamed;

public final class Holder<T> {
	public T value;

	public Holder() {
	};
}
