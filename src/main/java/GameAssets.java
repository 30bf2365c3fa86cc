import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * What every OptionPanel draws with: the panel sheet and two fonts. loadResources must run before
 * a panel paints.
 */
public final class GameAssets
{
	public static SpriteSheet sprites;
	public static TextLabel font;
	/** The titles' font. */
	public static TextLabel textFont;

	/**
	 * Loads once; repeated calls do nothing until releaseResources.
	 */
	public static final void loadResources()
	{
		if( sprites == null )
		{
			sprites = SpriteRenderer.loadSheet( "panel.obj", "panel.png" );
			SpriteRenderer.prepare( sprites );
			font = new TextLabel( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ), 0xffffff );
			textFont = new TextLabel( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ), 0xffffff );
		}
	}

	public static final void releaseResources()
	{
		if( sprites != null )
		{
			SpriteRenderer.release( sprites );
			sprites = null;
		}
	}

	/**
	 * Outlines x, y, w, h in color with a border thickness px wide, or fills it when filled.
	 */
	public static final void drawHighlight( Graphics g, int x, int y, int w, int h, int color, boolean filled, int thickness )
	{
		SpriteRenderer.clipTo( g );
		g.setColor( color );
		if( filled )
			g.fillRect( x, y, w, h );
		else
		{
			g.fillRect( x, y, w, thickness );
			g.fillRect( x, y + h - thickness, w, thickness );
			g.fillRect( x, y, thickness, h );
			g.fillRect( x + w - thickness, y, thickness, h );
		}
		SpriteRenderer.unclip( g );
	}
}
