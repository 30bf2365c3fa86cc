/*
 * Draws a modal panel that slides vertically onto a 176x220 screen inside a tiled frame, showing
 * either wrapped text (type 9) or a menu with an optional title, picture, scrollable list and two
 * prompt lines. state runs -1 idle, 1 entering, 2 showing, 3 exiting, 4 finished: show and hide
 * set the slide endpoints, and each paint call moves the panel and returns true once the exit has
 * ended. Text set by setText is wrapped lazily on the next paint. Layout sizes are static and set
 * once by setupLayout, and the scroll request, first visible line and selected row are static too,
 * so all panels share them. Heights are stored with MathUtil.toFixed and read back through
 * MathUtil.sizeOf.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * Option panel class
 */
public final class OptionPanel
{
	/**
	 * Layout values are shared by all panels and set once by setupLayout until reset clears
	 * loaded. baseHeight and panelHeight hold each panel's own height.
	 */
	private static boolean loaded = false;
	private long baseHeight;
	private static long startTick;
	private long panelHeight;
	private static int sidePadding, innerPadding;
	private static int panelWidth;
	private static long slideDuration;

	static
	{
			slideDuration = MathUtil.toFixed( 220 );
	}

	
	/**
	 * Tiles a frame from x1 to x2 with each tile clipped to the bar area, then places one last
	 * tile flush with x2 so the bar ends exactly there. E.g. x1=0, x2=50, tile 16: tiles at 0, 16
	 * and 32, then a patch at 34.
	 */
	static final private void drawHorizontalBar( Graphics graphics, SpriteSheet sprites, int x1, int x2, int y, int frame )
	{
		int begin = x1;
		int end = x2;
		int tempX;
		tempX = begin;
		while( tempX< end - sprites.frames[frame].width)
		{
			SpriteRenderer.drawSprite( graphics, sprites, frame, false, tempX, y, begin, y, end - begin - sprites.frames[frame].width, sprites.frames[frame].height );
			tempX += sprites.frames[frame].width;
		}
		// patch end of line
		SpriteRenderer.drawSprite( graphics, sprites,  frame, false, end - sprites.frames[frame].width, y, begin, y, end, sprites.frames[frame].height );
		
		// Leaves both the renderer clip and the Graphics clip at the full 176x220 screen, so later
		// drawing is not limited by the bar's clip.
		SpriteRenderer.setClip(0,0,176,220);
		graphics.setClip(0,0,176,220);
	}
	
	/** Draws a vertical bar from y1 to y2.
	 *
	 * @param sprites	Source sprites
	 * @param x		Horizontal position in screen coordinates
	 * @param frame		Bar sprite frame
	 */
	static final private void drawVerticalBar( Graphics graphics,SpriteSheet sprites, int x, int y1, int y2, int frame )
	{
		int begin = y1;
		int end = y2;
		int tempY;
		// drawbar
		tempY = begin;
		// Works like drawHorizontalBar on the vertical axis: whole tiles while they fit, then a
		// final tile flush with y2.
		while( tempY< end - sprites.frames[frame].height)
		{
			SpriteRenderer.drawSprite( graphics, sprites, frame, false, x, tempY, x, begin, sprites.frames[frame].width, end - begin - sprites.frames[frame].height );
			tempY += sprites.frames[frame].height;
		}
		// patch end of line
		SpriteRenderer.drawSprite( graphics, sprites, frame, false, x, end - sprites.frames[frame].height, x, begin, sprites.frames[frame].width, end );
		
		SpriteRenderer.setClip(0,0,176,220);
		
		graphics.setClip( 0,0, 176, 220 );
	}
	
	/**
	 * Type 9 makes paint show wrapped text through drawText; any other value draws the menu
	 * layout.
	 */
	public int type = -1;
	/**
	 * Values: -1 idle, 1 sliding in, 2 shown, 3 sliding out, 4 finished.
	 */
	public byte state = -1;
	private long stateTime;
	private String title = null;
	private short titleWidth;
	/**
	 * -1 hides the prompt lines; 0 and 1 pick which of the two prompt lines gets the marker
	 * sprite.
	 */
	public byte arrowState = -1;
	/**
	 * Used both as a sprite frame index in drawText and as an index into the picture file list in
	 * paint; values above 2 make show slide the panel up from the bottom.
	 */
	public int picIndex = -1;		
	
	private String[] options = new String[0];
	
	/**
	 * First visible wrapped line or row; shared by all panels and reset by setText and setOptions.
	 */
	public static int lineOffset;
	/**
	 * Pending scroll request: positive moves forward, negative moves back. The next paint applies
	 * it once and sets it back to 0.
	 */
	public static byte scrollDir;
	public static int selectedIndex;
		
	private int startY;
	private int currentY;
	private int targetY;
	private int slideTime;
	private Image picture = null;
	/**
	 * Passed through drawBackground and stored again; drawBackground returns it unchanged.
	 */
	private int[] valueBuffer;
	private String pendingText;
	private String[] lines;
	/**
	 * Non-null puts the menu in selectable-list mode, with one value per row.
	 */
	private int[] values;

	/**
	 * Starts fully above the screen and targets the vertical centre; e.g. panH 100 gives startY
	 * -100 and targetY (220-100)/2 = 60.
	 */
	public OptionPanel( int type, int panH )
	{
		this.type = type;
		baseHeight = MathUtil.toFixed( panH );
		panelHeight = baseHeight;
		startY = currentY = -panH;
		targetY = (220 - MathUtil.sizeOf( panelHeight ))>>1;
		slideTime = 220;
	}

	private final boolean drawText( Graphics graphics )
	{			
			int imgX = 0, imgY = 0;
			int borderHeight = MathUtil.sizeOf( panelHeight ) - 6;
						
			int top = currentY + 3;
			int bottom = top+borderHeight;
			
			if( picIndex >= 0 && state == 1 )
			{			
				imgX = sidePadding;
				// All three states give the same result, since bottom-top equals borderHeight: the
				// picture is centred vertically within the border at currentY.
				imgY = (borderHeight - GameAssets.sprites.frames[picIndex].height)>>1;
				imgY += currentY;
			}
			else if ( picIndex >= 0 && state == 2 )
			{
				imgX = sidePadding;
				imgY = bottom-top;
				imgY-= GameAssets.sprites.frames[picIndex].height;
				imgY>>=1;
				imgY += currentY;
			}
			else if ( picIndex >= 0 && state == 3 )
			{
				imgX = sidePadding;
				imgY = (borderHeight - GameAssets.sprites.frames[picIndex].height)>>1;
				imgY += currentY;
			}
			
			// draw picture
			if( picIndex >= 0 && (state == 1|| state ==2 || state == 3)  )
			{
				GameAssets.drawHighlight( graphics, imgX-2, imgY-2, GameAssets.sprites.frames[picIndex].width+4, GameAssets.sprites.frames[picIndex].height+4, 0, false, 3 );
				SpriteRenderer.drawSprite( graphics, GameAssets.sprites, picIndex, false, imgX, imgY );			
			}
			
			// draw text
			
			if( pendingText != null)
			{
				// Wraps once and then drops pendingText; with a picture the wrap width also leaves
				// room for the picture and both side paddings.
				if( picIndex >= 0 )
					lines = GameAssets.font.wrap( pendingText, panelWidth - GameAssets.sprites.frames[picIndex].width -innerPadding- (sidePadding << 1)  );
				else
					lines = GameAssets.font.wrap( pendingText, panelWidth -sidePadding- (innerPadding << 1) );
				pendingText = null;
			}
			if ( lines != null )
			{
				int totalHeight = lines.length * GameAssets.font.lineHeight;
				int show =  totalHeight / GameAssets.font.lineHeight;
				int scrollArrows = 0;
				int dx, dw;
				if( picIndex < 0 )
				{
					dx = sidePadding + innerPadding;
					dw = panelWidth - sidePadding- (innerPadding << 1);
				}
				else
				{
					dx = (sidePadding << 1) + GameAssets.sprites.frames[picIndex].width;
					dw = panelWidth - (sidePadding << 1) - GameAssets.sprites.frames[picIndex].width-innerPadding;
				}
				// When the lines overflow, a row is kept free for scroll arrows and show becomes
				// the number of lines that fit; e.g. line height 12, 10 lines (120) in 100 px with
				// arrows 8 high: totalHeight 91 and show 7.
				if ( totalHeight > bottom - top )
				{
					totalHeight = bottom - top - GameAssets.sprites.frames[3].height - 1;
					show =  totalHeight / GameAssets.font.lineHeight;
					// The back arrow appears only when scrolled past the start, and the forward
					// arrow only when lines remain below the visible page.
					if ( lineOffset != 0 )
					{
						scrollArrows++;
						SpriteRenderer.drawSprite( graphics, GameAssets.sprites, 3, false, dx + (dw - (GameAssets.sprites.frames[3].width<<1) ) / 2, bottom - GameAssets.sprites.frames[3].height );
					}
					if ( lineOffset + show < lines.length )
					{
						scrollArrows++;
						SpriteRenderer.drawSprite( graphics, GameAssets.sprites, 2, false, dx  + (dw - (GameAssets.sprites.frames[3].width<<1) ) / 2 + GameAssets.sprites.frames[3].width, bottom - GameAssets.sprites.frames[3].height );
					}
				}	
				// Scrolls by a whole page. Going forward past the end undoes the step; e.g. 10
				// lines, show 7: offset 0 becomes 7, and a second request gives 14, which falls
				// back to 7.
				if ( scrollDir < 0 )
				{
					lineOffset -= show;
					if ( lineOffset < 0 )
						lineOffset = 0;
					scrollDir = 0;
				}
				else if ( scrollDir > 0 )
				{
					lineOffset += show;
					if ( lineOffset >= lines.length )
						lineOffset -= show;
					scrollDir = 0;
				}
				// Centres the block vertically in the space left above the arrow row, but never
				// lets it start above screen row 1.
				int offset = (bottom - top - (scrollArrows != 0 ? GameAssets.sprites.frames[3].height + 1 : 0 ) - totalHeight)>>1;
				if( top + offset < 1 )
					offset = 1 - top;
				GameAssets.font.drawLines( graphics, lines, dx, top + offset, dw, totalHeight, lineOffset, true, null );
			}
			
			
			
			// true signals that the exit slide has ended.
			if( state == 4)
				return true;
			return false;
	}
	public final boolean paint( Graphics graphics, long time  )
	{
		int imgX = 0, imgY = 0;
		int listX;
		int listWidth;
		int tempX;
		int tempY;

			switch( state )
			{
				// if panel is enter animation we must check if the animation end
				case 1:
					// The slide ends only when the interpolated value equals targetY exactly; the
					// state then moves on and the time is reset.
					currentY = Interpolator.interpolate( time, stateTime, startY, targetY, slideTime );
					if( currentY == targetY )
					{
						state = 2;
						stateTime = time;
					}
					break;
				// if panel is exit animation we must check if the animation end
				case 3:
					currentY = Interpolator.interpolate( time, stateTime, startY, targetY, slideTime );
					if( currentY == targetY )
					{
						state = 4;
						stateTime = time;
					}
					break;
			}
			int dh, dy;
			int dx,dw;
			
							
			dh = MathUtil.sizeOf( panelHeight );
			dy = currentY;
			dw = panelWidth;			
			// dw equals panelWidth, so dx is always 0 and the frame spans the layout width from
			// the left edge.
			dx = (panelWidth - dw)>>1 ;			
						
			int borderLeft = dx;
			int borderWidth = dw;
			int borderTop = dy;
			int borderHeight = dh;

			valueBuffer = drawBackground( graphics, dw, dh, GameAssets.sprites, dx, dy, valueBuffer, null, null, true );						
			int top = borderTop + GameAssets.sprites.frames[4].height;
			int bottom = borderTop + borderHeight - GameAssets.sprites.frames[31].height;
			// Draws the side borders 4 px inside each edge, reaching halfway into the top and
			// bottom frame rows.
			drawVerticalBar( graphics, GameAssets.sprites, borderLeft+4, top-GameAssets.sprites.frames[4].height/2, bottom + (GameAssets.sprites.frames[31].height/2), 38 );
			drawVerticalBar( graphics, GameAssets.sprites, borderLeft+borderWidth-4-2, top-GameAssets.sprites.frames[4].height/2, bottom + (GameAssets.sprites.frames[31].height/2), 38 );
			// Text panels skip the menu drawing and use drawText's result as the return value.
			if ( type == 9 )
				return drawText( graphics );
			else // draw the menu
			{
				// Centres the title with the width cached by setTitle; the title takes 2 + line
				// height + 3 px before the separator bar.
				if( title != null && title.length() > 0 )
				{
					int texth;
					texth = 2;
					texth += GameAssets.textFont.lineHeight;
					texth += 3;
					tempX = borderWidth - titleWidth;
					tempX >>= 1;

					tempY = top;

					GameAssets.textFont.drawString( graphics, tempX, tempY, title );
					top += texth;
				}
				drawHorizontalBar( graphics, GameAssets.sprites, borderLeft, borderWidth + borderLeft, top, 39 );
				top += 3;
				// check if panel has a picture for draw
				if( picIndex >= 0 )
				{			
					// The picture is loaded on first paint and kept, so picIndex must index the
					// three-entry file list here.
					if( picture == null )
					{				
						String[] files = 
						{
							"pic1.jpg",
							"pic2.jpg",
							"pic3.jpg",
						};
						picture = SpriteRenderer.loadImage( files[picIndex] );
					}
					imgX = borderLeft;
					imgX += ( borderWidth - picture.getWidth() )>>1;		
					imgY = top + 2;
					graphics.drawImage( picture, imgX, imgY, Graphics.TOP | Graphics.LEFT );
					top = imgY + picture.getHeight() + 2;
					
					drawHorizontalBar( graphics, GameAssets.sprites, borderLeft, borderWidth + borderLeft, top, 39 );
					top += 3;				
				}
				if ( arrowState >= 0 )
				{
					// The two prompt lines sit at the bottom. Row i is drawn at bottom -
					// ((lineHeight+2) * (2-i)), so the marker's tempY puts it beside row 0 when
					// arrowState is 0 and beside row 1 when it is 1.
					String[] arrows = new String[2];
					arrows[0] = Interpolator.text( 11 );
					arrows[1] = Interpolator.text( 12 );
					
					int texth;
					tempY = bottom - GameAssets.font.lineHeight - 2;
					if ( arrowState == 0 )
						tempY -= GameAssets.font.lineHeight + 2;
					tempX = GameAssets.font.stringWidth( arrows[arrowState] );
					tempX = (borderWidth - tempX) >> 1;
					tempX += borderLeft;
					SpriteRenderer.drawSprite( graphics, GameAssets.sprites, 89, false, tempX - (GameAssets.sprites.frames[89].width + 2),tempY + (GameAssets.font.lineHeight - GameAssets.sprites.frames[89].height) / 2);
					texth = ( GameAssets.font.lineHeight + 2) << 1;
					for ( int i = 0; i < arrows.length; i++ )
					{
						tempX = GameAssets.font.stringWidth( arrows[i] );
						tempX = (borderWidth - tempX) >> 1;
						tempX += borderLeft;
						tempY = bottom - (( texth >> 1 ) * (2 - i) );
						GameAssets.font.drawString( graphics, tempX, tempY, arrows[i] );
					}
					
					// Moves the usable bottom above the prompts and their separator bar, so the
					// list stays clear of them.
					bottom -= texth + 5;
					drawHorizontalBar( graphics, GameAssets.sprites, borderLeft, borderWidth + borderLeft, bottom, 39 );
					bottom -= 2;
				}

				// check if panel has to draw text
				if( pendingText != null)
				{
					// Unlike drawText, the wrap width here does not depend on the picture width;
					// the picture is drawn above the text, not beside it.
					if( picIndex < 0 )
						lines = GameAssets.font.wrap( pendingText, panelWidth -  (innerPadding+sidePadding << 1) );
					else					
						lines = GameAssets.font.wrap( pendingText, panelWidth -  innerPadding-sidePadding );
					
					pendingText = null;
				}
				
				// lines holds the wrapped text or the list labels; a panel with neither (only a title
				// or picture) has nothing to draw here.
				if ( lines != null )
				{
					// options starts as an empty array, and both setText and setOptions set it to
					// null.
					boolean hasOptions = options != null ;
					int totalHeight = lines.length * GameAssets.font.lineHeight;				
					int show =  totalHeight / GameAssets.font.lineHeight;
					// Selectable rows are spaced lineHeight + 6, so the row count and page size
					// use that pitch.
					if ( values != null )
					{
						totalHeight = lines.length * (GameAssets.font.lineHeight + 6);				
						show =  totalHeight / (GameAssets.font.lineHeight + 6);
					}
					int scrollArrows = 0;
					if ( totalHeight > bottom - top )
					{
						totalHeight = bottom - top - GameAssets.sprites.frames[3].height - 1;
						if ( values != null )
							show =  totalHeight / (GameAssets.font.lineHeight + 6);				
						else
							show =  totalHeight / GameAssets.font.lineHeight;
						if ( lineOffset != 0 )
						{
							scrollArrows++;
							SpriteRenderer.drawSprite( graphics, GameAssets.sprites, 3, false, borderLeft + (borderWidth - (GameAssets.sprites.frames[3].width<<1) ) / 2, bottom - GameAssets.sprites.frames[3].height );
						}
						if ( lineOffset + show < lines.length )
						{
							scrollArrows++;
							SpriteRenderer.drawSprite( graphics, GameAssets.sprites, 2, false, borderLeft  + (borderWidth - (GameAssets.sprites.frames[3].width<<1) ) / 2 + GameAssets.sprites.frames[3].width, bottom - GameAssets.sprites.frames[3].height );
						}
					}
					// In list mode a scroll moves the selection by one and pulls lineOffset along
					// to keep it visible; e.g. show 4, offset 0, selection 3 moving to 4 gives
					// offset 1. Text mode pages as in drawText.
					if ( scrollDir < 0 )
					{
						if ( values != null )
						{
							selectedIndex--;
							if ( selectedIndex < 0 )
								selectedIndex = 0;						
							if ( selectedIndex < lineOffset )
								lineOffset = selectedIndex;
						}
						else
						{
							lineOffset -= show;
							if ( lineOffset < 0 )
								lineOffset = 0;
						}
						scrollDir = 0;
					}
					else if ( scrollDir > 0 )
					{
						if ( values != null )
						{
							selectedIndex++;
							if ( selectedIndex == lines.length )
								selectedIndex--;
							if ( selectedIndex >= lineOffset + show )
								lineOffset = selectedIndex - show + 1;
						}
						else
						{						
							lineOffset += show;
							if ( lineOffset >= lines.length )
								lineOffset -= show;
						}
						scrollDir = 0;
					}
					// offset becomes the absolute y of the first visible row, centred in the space
					// left above any arrow row.
					int offset = (bottom - top - (scrollArrows != 0 ? GameAssets.sprites.frames[3].height + 1 : 0 ) - totalHeight)>>1;
					offset+=top;
					
					if ( values != null )
					{
						// The marker sits beside the selected row, one pitch per row below the
						// first visible one; e.g. offset 1, selection 3, pitch 18 gives a shift of
						// -36, so the marker is 36 px lower.
						int selectedRowShift = (lineOffset - selectedIndex) * (GameAssets.font.lineHeight + 6);
						tempX = borderLeft;
						tempX += (borderWidth - GameAssets.font.stringWidth( lines[selectedIndex] )) / 2;
						SpriteRenderer.drawSprite( graphics, GameAssets.sprites, 89, false, tempX - (GameAssets.sprites.frames[89].width + 2),offset - selectedRowShift + (GameAssets.font.lineHeight - GameAssets.sprites.frames[89].height) / 2);
					}
					if( picIndex < 0 )
					{
						listX = borderLeft + (innerPadding );
						listWidth = borderWidth - (innerPadding << 1);
					}
					else
					{
						listX = borderLeft + sidePadding;
						listWidth = borderWidth - (innerPadding+sidePadding);
					}
					if ( hasOptions )
						GameAssets.font.drawLines( graphics, lines, options, listX, offset, listWidth, totalHeight, lineOffset );
					else
					{
						if ( values != null )
							GameAssets.font.drawLines( graphics, lines, listX, offset, listWidth, totalHeight, lineOffset, 6, true, null );
						else
							GameAssets.font.drawLines( graphics, lines, listX, offset, listWidth, totalHeight, lineOffset, true, null );
					}
					// The closing bar goes above the scroll arrows and is left out when prompt
					// lines are shown, since they already have a separator.
					bottom -= 3;
					if ( scrollArrows != 0 )
						bottom -= GameAssets.sprites.frames[3].height;
					if ( arrowState < 0 )
						drawHorizontalBar( graphics, GameAssets.sprites, borderLeft, borderWidth + borderLeft, bottom, 39 );
				}
			}
			if( state == 4)
				return true;
			return false;
	}
	
	
	
	/** Starts showing the panel animation.
	 * @param time	Start time of the animation
	 */
	public final void show( long time )
	{
		state = 1;
		stateTime = time;
		
		// Default: slide from just above the screen to the vertical centre. For picIndex above 2,
		// the panel instead rises from y 220 to rest above the bottom edge by one and a half
		// heights of sprite frame 10.
		startY = currentY = - MathUtil.sizeOf( panelHeight );
		targetY = (220 - MathUtil.sizeOf( panelHeight ))>>1;
		if ( picIndex > 2 )
		{
			startY = 220;
			targetY = startY - MathUtil.sizeOf( panelHeight ) - (3*(GameAssets.sprites.frames[10].height))/2;			
		}
		slideTime = 220;
	}
	
	/** Starts hiding the panel animation.
	 * @param time      Start time of the animation
	 */
	public final void hide( long time )
	{
		state = 3;
		stateTime = time;
		
		// The exit slide starts where the panel currently is, so hiding in the middle of an entry
		// does not jump, and ends at y 220, below the screen.
		startY = currentY;
		targetY = 220;
		slideTime = 220;
	}		
	
	/**
	 * Runs only while loaded is false, so layout is fixed by the first clip until reset.
	 * panelWidth takes the clip width.
	 */
	public static final void setupLayout( ClipState clip )
	{		
		if( loaded) 
			return;		
		startTick = MathUtil.toFixed( 4 );
		panelWidth = clip.width;
		sidePadding = MathUtil.scaled( clip.width, 0 );
		innerPadding = MathUtil.scaled( clip.width, 0 );		
		loaded = true;
	}

	/**
	 * Clears loaded so the next setupLayout call recomputes the layout, and drops any pending
	 * scroll.
	 */
	public static final void reset()
	{
		if( !loaded )
			return;
		loaded = false;		
		scrollDir = 0;
	}

	public final void setTitle( String text )
	{
		title = text;
		titleWidth = (short) GameAssets.textFont.stringWidth(title);
	}

	/**
	 * Not allowed while a selectable list is set; setOptions with null values must run first. An
	 * empty string becomes null, so nothing is wrapped or drawn.
	 */
	public final void setText( String text )
	{		
		if ( values != null )
			throw new IllegalStateException();
		options = null;
		if(text.length()==0)
			text = null;
		pendingText = text;
		lines = null;
		lineOffset = 0;			
		scrollDir = 0;
	}

	/**
	 * true gives +1, which moves lineOffset or the selection forward on the next paint.
	 */
	public static final void setScrollDir( boolean up )
	{
		scrollDir = (byte) ( up ? 1 : -1 );
	}

	public final void setArrow( boolean arrow )
	{
		arrowState = (byte) ( arrow ? 0 : -1 );
	}
	
	/**
	 * Swaps the marked prompt between 0 and 1; has no effect while the prompts are hidden (-1).
	 */
	public final void toggleArrow()
	{
		if ( arrowState == 0 )
		{
			arrowState = 1;
		}
		else if ( arrowState == 1 )
			arrowState = 0;
	}
	
	public final boolean isFinished()
	{
		return state == 4;
	}	
	
	public final boolean isShowing()
	{
		return state == 2;
	}
	
	/**
	 * Copies both arrays and resets scrolling and selection. With vals null the list is cleared;
	 * otherwise lns must be non-null and no longer than vals, because getSelectedValue uses the
	 * row index on values.
	 */
	public final void setOptions(int[] vals, String[] lns)
	{
		options = null;
		lines = null;
		pendingText = null;
		if ( vals == null )
		{
			values = null;
			lines = null;
		}
		else
		{
			values = new int[vals.length];
			System.arraycopy( vals, 0, values, 0, vals.length );
			lines = new String[lns.length];
			System.arraycopy( lns, 0, lines, 0, lns.length );
		} 
		scrollDir = 0;
		lineOffset = 0;
		selectedIndex = 0;							
	}
	
	/**
	 * Returns -1 when no selectable list is set.
	 */
	public final int getSelectedValue()
	{
		if ( values == null )
			return -1;
		return values[selectedIndex];
	}
	
	/**
	 * Replaces the label of the selected row in the panel's own copy of the lines; needs a list
	 * set by setOptions.
	 */
	public final void setOptionText(String text)
	{
		lines[selectedIndex] = text;
	}
	
	/**
	 * Tiles the frame: corner 87 and frame 4 along the top with decorations at fifths, rows of
	 * frame 4 for the body, then 23, 5 and 31 along the bottom with decorations at thirds. It can
	 * also draw a title and wrapped help text. paint passes no title or text and options true, so
	 * borderTop is 0.
	 */
	private static int[] drawBackground( Graphics graphics, int width, int height, SpriteSheet sprites, int x, int y, int[] values, String title, String text, boolean options )
	{
		int top = y;
		int left = x;
		
		int borderTop = ( options ? 0 : 1 );
		int borderWidth = width;
		int borderLeft = x + ((width - borderWidth) >> 1);
		int borderHeight = height - 3 * borderTop;
		
		int frameTop = top + borderTop;
		int i;

		SpriteRenderer.drawSprite( graphics, sprites, 87, false, borderLeft, frameTop, x, y, width, height);
		// draw top bar
		for ( i = borderLeft + sprites.frames[87].width; i < borderLeft + borderWidth - sprites.frames[4].width; i += sprites.frames[4].width )
			SpriteRenderer.drawSprite( graphics, sprites, 4, false, i, frameTop, x, y, width, height );

		SpriteRenderer.drawSprite( graphics, sprites, 4, false, borderLeft + borderWidth - sprites.frames[4].width, top + borderTop, x, y, width, height );		
		// Decorations sit at i/5 of the width: frame 21 for i 1 and 3, 20 for 2, 22 for 4; e.g.
		// width 176 from x 0 gives 35, 70, 105 and 140.
		for ( i = 1; i < 5; i++ )
			SpriteRenderer.drawSprite( graphics, sprites, ((i==1 || i==3 ) ? 21 : (i == 2 ? 20 : 22)), false, left + (i * (borderLeft + borderWidth - left) / 5), frameTop, x, y, width, height );
		int ly;
		int lw;
		int lh;
		int tempX, tempY;
		
		// set up positions for stripes and circles
		lw = borderWidth;
		lh = borderHeight;
		ly = frameTop + sprites.frames[4].height;
		int counterDraw = 0;
		while( ly < frameTop + lh - sprites.frames[31].height )
		{
			SpriteRenderer.drawSprite( graphics, sprites, 4, false, borderLeft, ly, x, frameTop, lw, lh - sprites.frames[31].height);
			for( i = borderLeft + sprites.frames[4].width; i < lw + borderLeft; i += sprites.frames[4].width )
				SpriteRenderer.drawSprite( graphics, sprites, 4, false, i, ly, x, frameTop, lw, lh - sprites.frames[31].height );
			// Sprite 28 is drawn once, just above the fourth body row.
			if ( counterDraw == 3 )
				SpriteRenderer.drawSprite( graphics, sprites,28, false, borderLeft , ly - sprites.frames[28].height, x, frameTop, lw, lh - sprites.frames[31].height );
			counterDraw++;
			SpriteRenderer.drawSprite( graphics, sprites,4, false, lw + borderLeft - sprites.frames[4].width, ly, x, frameTop, lw, lh - sprites.frames[31].height );
			ly += sprites.frames[4].height;
		}
		ly = frameTop + lh - sprites.frames[31].height;
		// draw bottom bar
		SpriteRenderer.drawSprite( graphics, sprites, 23, false, borderLeft, ly, x, y, width, height );
		for( i = borderLeft + sprites.frames[23].width; i < lw + borderLeft - sprites.frames[31].width; i += sprites.frames[5].width )
			SpriteRenderer.drawSprite( graphics, sprites, 5, false, i, ly, x, y, width, height );
		
		
		tempX = borderLeft + lw - sprites.frames[31].width;
		SpriteRenderer.drawSprite( graphics, sprites, 31, false, tempX, ly, x, y, width, height );
	
		tempX = borderLeft + borderWidth / 3;
		
		SpriteRenderer.drawSprite( graphics, sprites, 24, false, tempX, ly + sprites.frames[31].height - sprites.frames[24].height, x, y, width, height );
		SpriteRenderer.drawSprite( graphics, sprites, 25, false, borderLeft + (2 * borderWidth / 3), ly + sprites.frames[31].height - sprites.frames[25].height, x, y, width, height );
		
		int texth;
		ly = frameTop + sprites.frames[4].height;
		// draw title text
		if ( title != null && title.length() > 0 )
		{
			tempX =borderWidth - GameAssets.font.stringWidth( title );
			tempX >>= 1;
			tempX += x;
			tempY = ly;

			GameAssets.font.drawString( graphics, tempX, tempY, title );
			ly += GameAssets.font.lineHeight + 2;
			
			graphics.setColor( 0xfefdfd );
			drawHorizontalBar( graphics, sprites, borderLeft, borderWidth + borderLeft, ly, 39 );
			ly += 3;	
		}
		
		top = ly;
		int bottom = frameTop + lh - sprites.frames[31].height;
		lw = borderWidth - (3 << 1);
		String[] helpLines = null;
		int scrollArrows;
		
		texth = GameAssets.font.lineHeight;
		if ( text != null )
			helpLines = GameAssets.font.wrap( text, lw );
		if ( helpLines != null )
		{
			// draw word wrap text
			int listH = helpLines.length * texth;
			int show =  listH / texth;
			scrollArrows = 0;
			if ( listH > bottom - top )
			{
				listH = bottom - top - GameAssets.sprites.frames[3].height - 1;
				show =  listH / texth;
				if ( lineOffset != 0 )
				{
					scrollArrows++;
					SpriteRenderer.drawSprite( graphics, GameAssets.sprites, 3, false, x + (borderWidth - (GameAssets.sprites.frames[3].width<<1) ) / 2, bottom - GameAssets.sprites.frames[3].height );
				}
				if ( lineOffset + show < helpLines.length )
				{
					scrollArrows++;
					SpriteRenderer.drawSprite( graphics, GameAssets.sprites, 2, false, x  + (borderWidth - (GameAssets.sprites.frames[3].width<<1) ) / 2 + GameAssets.sprites.frames[3].width, bottom - GameAssets.sprites.frames[3].height );
				}
			}
			if ( scrollDir < 0 )
			{
				lineOffset -= show;
				if ( lineOffset < 0 )
					lineOffset = 0;
				scrollDir = 0;
			}
			else if ( scrollDir > 0 )
			{
				lineOffset += show;
				if ( lineOffset >= helpLines.length )
					lineOffset -= show;
				scrollDir = 0;
			}
			{
				int offs = (scrollArrows != 0 ? GameAssets.sprites.frames[3].height + 1 : 0 );
				offs = bottom - top - offs - listH;
				offs >>= 1;
				offs += top;
				GameAssets.font.drawLines( graphics, helpLines, 3 + left, offs, borderWidth - ( 3 << 1 ), listH, lineOffset, true, null );
			}
		}
		// Ends with both clips at the full 176x220 screen, matching what the bar helpers leave
		// behind.
		SpriteRenderer.setClip( 0,0, 176, 220 );
		graphics.setClip( 0,0, 176, 220 );
		return values;
	}		
}
