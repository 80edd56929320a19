/*
 * Immutable pair of floats named posX and posY, fixed by the constructor.
 */
package unnamed;

public final class PointPair
{

	public final float posX;
	public final float posY;

	public PointPair(float f1, float f2)
	{
		this.posX = f1;
		this.posY = f2;
	}
}
