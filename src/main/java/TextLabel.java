import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A MIDP font in one colour. Every draw stays inside SpriteRenderer's clip.
 */
public final class TextLabel
{
	private final Font font;
	private final int color;
	/** One row of text; ItemSelector reads it as height, OptionPanel as lineHeight. */
	public final int height, lineHeight;

	public TextLabel( Font font, int color )
	{
		this.font = font;
		this.color = color;
		height = lineHeight = font.getHeight();
	}

	/**
	 * Parts of text between separators, since CLDC has no String.split.
	 */
	public static final String[] split( String text, char separator )
	{
		Vector parts = new Vector();
		int start = 0, end;
		while( ( end = text.indexOf( separator, start ) ) >= 0 )
		{
			parts.addElement( text.substring( start, end ) );
			start = end + 1;
		}
		parts.addElement( text.substring( start ) );
		return toArray( parts );
	}

	private static String[] toArray( Vector parts )
	{
		String[] result = new String[parts.size()];
		parts.copyInto( result );
		return result;
	}

	/**
	 * Breaks text at spaces into lines no wider than width; a word wider than width gets a line
	 * of its own.
	 */
	public final String[] wrap( String text, int width )
	{
		String[] words = split( text, ' ' );
		Vector lines = new Vector();
		String line = words[0];
		for( int i = 1; i < words.length; i++ )
		{
			String longer = line + ' ' + words[i];
			if( font.stringWidth( longer ) <= width )
				line = longer;
			else
			{
				lines.addElement( line );
				line = words[i];
			}
		}
		lines.addElement( line );
		return toArray( lines );
	}

	public final int stringWidth( String text )
	{
		return font.stringWidth( text );
	}

	public final void drawString( Graphics g, int x, int y, String text )
	{
		draw( g, x, y, text );
	}

	/** Draws text with its top left corner at x, y. */
	public final void draw( Graphics g, int x, int y, String text )
	{
		draw( g, text, 0, Graphics.TOP | Graphics.LEFT, false, false, x, y, 0, 0 );
	}

	/**
	 * Draws text at x, y by anchor. clipToBox keeps it inside x, y, w, h. marquee scrolls a text
	 * wider than w to the left, a pixel each 40 ms of time, and starts again once its end shows.
	 */
	public final void draw( Graphics g, String text, int time, int anchor, boolean clipToBox, boolean marquee, int x, int y, int w, int h )
	{
		int overflow = font.stringWidth( text ) - w;
		begin( g );
		if( clipToBox )
			g.clipRect( x, y, w, h );
		if( marquee && overflow > 0 )
			x -= ( time / 40 ) % ( overflow + 1 );
		g.drawString( text, x, y, anchor );
		SpriteRenderer.unclip( g );
	}

	public final void drawLines( Graphics g, String[] lines, int x, int y, int w, int h, int firstLine, boolean centred, String[] options )
	{
		drawLines( g, lines, x, y, w, h, firstLine, 0, centred, options );
	}

	public final void drawLines( Graphics g, String[] lines, String[] options, int x, int y, int w, int h, int firstLine )
	{
		drawLines( g, lines, x, y, w, h, firstLine, 0, false, options );
	}

	/**
	 * Draws the rows from firstLine that fit whole in h, lineHeight + spacing apart, each centred
	 * in w or from x. Where options is given, options[i] stands right-aligned on row i.
	 */
	public final void drawLines( Graphics g, String[] lines, int x, int y, int w, int h, int firstLine, int spacing, boolean centred, String[] options )
	{
		int pitch = lineHeight + spacing;
		begin( g );
		for( int i = firstLine; i < lines.length && ( i - firstLine + 1 ) * pitch <= h; i++ )
		{
			int rowY = y + ( i - firstLine ) * pitch;
			g.drawString( lines[i], centred ? x + ( ( w - font.stringWidth( lines[i] ) ) >> 1 ) : x, rowY, Graphics.TOP | Graphics.LEFT );
			if( options != null )
				g.drawString( options[i], x + w, rowY, Graphics.TOP | Graphics.RIGHT );
		}
		SpriteRenderer.unclip( g );
	}

	private final void begin( Graphics g )
	{
		SpriteRenderer.clipTo( g );
		g.setFont( font );
		g.setColor( color );
	}
}
