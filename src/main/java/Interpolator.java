/**
 * Slides a position over time, and serves the string table.
 */
public final class Interpolator
{
	private static String[] table;

	/**
	 * Position at time of a slide from from to to that began at startTime and lasts duration ms.
	 * From duration on it is exactly to, since callers change state only on equality.
	 */
	public static final int interpolate( long time, long startTime, int from, int to, int duration )
	{
		long elapsed = time - startTime;
		if( elapsed >= duration )
			return to;
		return from + (int) ( ( to - from ) * elapsed / duration );
	}

	/**
	 * Entry id of strings.txt, one entry a line; the table is read on first use.
	 */
	public static final String text( int id )
	{
		if( table == null )
			table = SpriteRenderer.readLines( "strings.txt" );
		return table[id];
	}
}
