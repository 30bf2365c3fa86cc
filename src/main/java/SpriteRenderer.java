import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads sprite sheets and images, and draws frames inside its own clip.
 */
public final class SpriteRenderer
{
	/**
	 * Every sprite and label draw stays inside this clip; it starts as the full 176x220 screen.
	 */
	private static ClipState clip = new ClipState( 0, 0, 176, 220 );
	// The Graphics clip that clipTo replaced, put back by unclip.
	private static int savedX, savedY, savedW, savedH;

	/**
	 * Reads a frame table: one frame a line, "index x y width height". Frames not listed are
	 * empty. The image is loaded later, by prepare.
	 */
	public static final SpriteSheet loadSheet( String descFile, String imageFile )
	{
		String[] rows = readLines( descFile );
		int[][] numbers = new int[rows.length][];
		int count = 0;
		for( int i = 0; i < rows.length; i++ )
		{
			if( rows[i].length() == 0 )
				continue;
			String[] fields = TextLabel.split( rows[i], ' ' );
			numbers[i] = new int[fields.length];
			for( int j = 0; j < fields.length; j++ )
				numbers[i][j] = Integer.parseInt( fields[j] );
			count = Math.max( count, numbers[i][0] + 1 );
		}
		SpriteSheet sheet = new SpriteSheet();
		sheet.imageFile = imageFile;
		sheet.frames = new ClipState[count];
		for( int i = 0; i < count; i++ )
			sheet.frames[i] = new ClipState( 0, 0, 0, 0 );
		for( int i = 0; i < rows.length; i++ )
			if( numbers[i] != null )
				sheet.frames[numbers[i][0]] = new ClipState( numbers[i][1], numbers[i][2], numbers[i][3], numbers[i][4] );
		return sheet;
	}

	public static final void prepare( SpriteSheet sheet )
	{
		sheet.image = loadImage( sheet.imageFile );
	}

	public static final void release( SpriteSheet sheet )
	{
		sheet.image = null;
	}

	public static final Image loadImage( String name )
	{
		try
		{
			InputStream in = open( name );
			Image image = Image.createImage( in );
			in.close();
			return image;
		}
		catch( IOException e )
		{
			throw new RuntimeException( e.toString() );
		}
	}

	/**
	 * Lines of a UTF-8 resource, trimmed; empty lines are kept.
	 */
	static final String[] readLines( String name )
	{
		try
		{
			InputStream in = open( name );
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int b;
			while( ( b = in.read() ) >= 0 )
				bytes.write( b );
			in.close();
			String[] lines = TextLabel.split( new String( bytes.toByteArray(), "UTF-8" ), '\n' );
			for( int i = 0; i < lines.length; i++ )
				lines[i] = lines[i].trim();
			return lines;
		}
		catch( IOException e )
		{
			throw new RuntimeException( e.toString() );
		}
	}

	/**
	 * Resources are read through this class, since MicroEmulator finds no image by name while no
	 * MIDlet runs, as in the tests.
	 */
	private static InputStream open( String name ) throws IOException
	{
		InputStream in = SpriteRenderer.class.getResourceAsStream( "/" + name );
		if( in == null )
			throw new IOException( name + " not found" );
		return in;
	}

	public static final void drawSprite( Graphics g, SpriteSheet sheet, int frame, boolean mirror, int x, int y )
	{
		drawSprite( g, sheet, frame, mirror, x, y, x, y, sheet.frames[frame].width, sheet.frames[frame].height );
	}

	/**
	 * Draws only inside clipX, clipY, clipW, clipH, as well as inside the renderer's clip.
	 */
	public static final void drawSprite( Graphics g, SpriteSheet sheet, int frame, boolean mirror, int x, int y, int clipX, int clipY, int clipW, int clipH )
	{
		ClipState f = sheet.frames[frame];
		clipTo( g );
		g.clipRect( clipX, clipY, clipW, clipH );
		g.drawRegion( sheet.image, f.x, f.y, f.width, f.height, mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT );
		unclip( g );
	}

	/** A copy, so a caller can narrow the clip and put this back. */
	public static final ClipState getClip()
	{
		return new ClipState( clip.x, clip.y, clip.width, clip.height );
	}

	public static final void setClip( int x, int y, int w, int h )
	{
		clip = new ClipState( x, y, w, h );
	}

	public static final void setClip( ClipState state )
	{
		setClip( state.x, state.y, state.width, state.height );
	}

	/**
	 * Narrows g's clip to the renderer's clip until unclip; draws leave g's clip as they found it.
	 */
	static final void clipTo( Graphics g )
	{
		savedX = g.getClipX();
		savedY = g.getClipY();
		savedW = g.getClipWidth();
		savedH = g.getClipHeight();
		g.clipRect( clip.x, clip.y, clip.width, clip.height );
	}

	static final void unclip( Graphics g )
	{
		g.setClip( savedX, savedY, savedW, savedH );
	}
}
