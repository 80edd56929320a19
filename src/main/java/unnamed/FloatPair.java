/*
 * Immutable pair of floats named posX and posY, set once by the constructor.
 */
package unnamed;

public final class FloatPair
{
	public final float posX;
	public final float posY;

	public FloatPair(float f1, float f2)
	{
		this.posX = f1;
		this.posY = f2;
	}
}
