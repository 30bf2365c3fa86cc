/**
 * A rectangle: the renderer's clip, or where a sprite frame lies in its sheet's image.
 */
public final class ClipState
{
	public int x, y, width, height;

	public ClipState( int x, int y, int width, int height )
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
