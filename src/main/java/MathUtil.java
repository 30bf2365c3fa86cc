/**
 * Whole-number helpers, since CLDC 1.1 games keep sizes and animation steps without floats.
 */
public final class MathUtil
{
	/** Sizes are kept as 16.16 fixed point; sizeOf( toFixed( n ) ) == n. */
	public static final long toFixed( int size )
	{
		return (long) size << 16;
	}

	public static final int sizeOf( long fixed )
	{
		return (int) ( fixed >> 16 );
	}

	/**
	 * The part of value reached t ms into a 400 ms animation: value at 400, half of it at 200.
	 */
	public static final int scaled( int value, int t )
	{
		return value * t / 400;
	}

	public static final int min( int a, int b )
	{
		return a < b ? a : b;
	}
}
