/*
 * Shows one label at a time from a list of labels paired with int values, drawn on a horizontal
 * track of sprite tiles with end caps and left and right arrows. step moves the index forward or
 * back with wraparound and records the time, and paint uses that time to slide the old label out
 * and the new one in. The sprite sheet and the layout fields are static, so they are shared by all
 * instances and the most recently constructed selector sets them. loadResources must run before
 * the constructor, because the constructor reads frame sizes from the sheet.
 */
import javax.microedition.lcdui.Graphics;

public final class ItemSelector
{
	/**
	 * Layout fields are static, so a second selector built with another width changes how every
	 * existing selector paints.
	 */
	private static int trackWidth, totalWidth, arrowY;
	private String[] items;	
	private int[] values;
	
	private int prevIndex;
	private int index;
	
	private static SpriteSheet s_interfaceDesc;
	private TextLabel fontLabel;
	private int animStart;
	private boolean animReverse;
	public int optionHeight;
	
	private int textY;
	
	public ItemSelector( int itemH, String[] item, int[] value, int width, TextLabel textLabel )
	{
		items = new String[item.length];
		System.arraycopy( item, 0, items, 0, item.length );
		values = new int[value.length];
		System.arraycopy( value, 0, values, 0, value.length );
		optionHeight = itemH;
		totalWidth = width;
		// Track width is the space left after a 10 px margin on each side and the two caps,
		// rounded down to whole middle tiles, then widened by the caps again; e.g. width 176, cap
		// 6, tile 10: 176-20-12=144, rounded to 140, plus 12 gives 152.
		trackWidth = s_interfaceDesc.frames[79].width<<1;
		trackWidth = totalWidth - (10<<1) - trackWidth;		
		// whole number of middle tiles plus the two end caps
		trackWidth = ( trackWidth / s_interfaceDesc.frames[81].width ) *s_interfaceDesc.frames[81].width;
		trackWidth += s_interfaceDesc.frames[79].width<<1;		
		fontLabel = textLabel;
		arrowY = s_interfaceDesc.frames[81].height>>1;
		
		// Vertically centres the label inside the track height: (track height - font height) / 2.
		textY = s_interfaceDesc.frames[81].height;
		textY -= fontLabel.height;
		textY>>=1;
		animStart = -1;
	}
	
	public final void paint( Graphics g, int x, int y, int time )
	{		
		int animOffset = x = x+((totalWidth-trackWidth)>>1);
		final int maxAnimOffset = (totalWidth*3)>>1;		
		int itemToShow = index;
		// A slide lasts 400 time units; once that has passed, animStart is cleared and the
		// selector becomes idle again.
		if( animStart>=0 && time-animStart>400 )
			animStart = -1;
		if( animStart>= 0 )
		{
			int animTime = MathUtil.scaled( maxAnimOffset<<1, MathUtil.min( time-animStart, 400 ) );
			int dir = animReverse?-1:1;
			// In the first half the previous label moves away in direction dir. After animTime
			// passes maxAnimOffset, the new label is drawn at a negative offset (animTime minus
			// twice maxAnimOffset), so it comes from the opposite side toward its resting place.
			if( animTime> maxAnimOffset )
			{
				animOffset += dir *(animTime-(maxAnimOffset<<1));
			}
			else
			{
				itemToShow = prevIndex;
				animOffset += dir*animTime;
			}
		}
		
		int tempX;
		
		tempX = s_interfaceDesc.frames[79].width;
		// draw "box"		
		while( tempX<= trackWidth - s_interfaceDesc.frames[79].width)
		{
			// Each middle tile is clipped to the area between the two caps, so the last tile
			// cannot spill over the right cap.
			SpriteRenderer.drawSprite( g, s_interfaceDesc, 81, false, x+tempX, y, x+s_interfaceDesc.frames[79].width, y, trackWidth - (s_interfaceDesc.frames[79].width<<1), s_interfaceDesc.frames[79].height);
			tempX += s_interfaceDesc.frames[81].width;
		}
		SpriteRenderer.drawSprite( g, s_interfaceDesc, 79, false, x, y );
		SpriteRenderer.drawSprite( g, s_interfaceDesc, 79, true, x + trackWidth - s_interfaceDesc.frames[79].width, y );
		
		// draw arrows
		if ( animStart < 0 )
		{
			// Arrows are drawn only while idle, which hides them during a slide.
			SpriteRenderer.drawSprite( g, s_interfaceDesc, 16, false, x + 15, y + arrowY - (s_interfaceDesc.frames[16].height>>1)-1 );
			SpriteRenderer.drawSprite( g, s_interfaceDesc, 16, true, x + trackWidth - 15 - s_interfaceDesc.frames[16].width, y + arrowY - (s_interfaceDesc.frames[16].height>>1)-1 );
		}
		// draw text
		int dWidth= trackWidth - ((15 + 1 + s_interfaceDesc.frames[16].width)<<1);
		tempX = animOffset + (15 + 1 + s_interfaceDesc.frames[16].width);
		
		if ( animStart >= 0 )
		{
			// During a slide the label is clipped to the inner track so that the moving text does
			// not draw over the caps or outside the box.
			ClipState clp = SpriteRenderer.getClip();
			
			SpriteRenderer.setClip( x+s_interfaceDesc.frames[79].width,  y, trackWidth-s_interfaceDesc.frames[79].width-s_interfaceDesc.frames[79].width, s_interfaceDesc.frames[81].height );
			
			fontLabel.draw( g,  tempX, y + textY, items[itemToShow] );

			
			SpriteRenderer.setClip( clp );
		}	
		else
			fontLabel.draw( g, items[itemToShow], time, 20, true, true, tempX, y + textY, dWidth, fontLabel.height );		

	}
	
	public final int step( boolean next, int time )
	{
		// Input is ignored while a slide is running, so a fast second press neither changes the
		// index nor restarts the animation.
		if( animStart< 0 )
		{
			prevIndex = index;
			if( next )
			{
				// Wraps past the last item to 0, and below 0 to the last item; e.g. with 3 items,
				// next from index 2 gives 0.
				if( ++index == items.length ) 
					index = 0;			
			}
			else
			{
				if( --index < 0 ) 
					index = items.length - 1;			
			}
			animStart = time;
			animReverse = next;
		}
		// Returns the value of the current index whether or not the step was accepted.
		return values[index];
	}
	
	
	public final int getValue()
	{
		return values[index];
	}
	
	public static int getItemHeight()
	{
		return s_interfaceDesc.frames[81].height;
	}
	
	/**
	 * Loads the shared sheet only once; releaseResources clears it so that a later load reads it
	 * again.
	 */
	public static final void loadResources()
	{
		if( s_interfaceDesc == null )
		{
			 s_interfaceDesc = SpriteRenderer.loadSheet( "interface.obj", "interface.png" );
			 SpriteRenderer.prepare( s_interfaceDesc );
		}
	}
	
	
	public static final void releaseResources()
	{
		if( s_interfaceDesc != null )
		{
			 SpriteRenderer.release( s_interfaceDesc );
			 s_interfaceDesc = null;
		}
	}

}
