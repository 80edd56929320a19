/*
 * Immutable pair of floats named scaleX and scaleY, set once by the constructor.
 */
package unnamed;

public final class ScalePair
{
	
	public final float scaleX;
	public final float scaleY;
	
	public ScalePair(float sx, float sy)
	{
		this.scaleX = sx;
		this.scaleY = sy;
	}
}
