import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Runs both controls on one full-screen canvas: a panel with a title, a value list and the two-row
 * prompt, and a picker below it. The MIDlet ends once the panel has slid out.
 */
public final class ControlsMIDlet extends MIDlet
{
	private ControlsCanvas canvas;

	protected final void startApp()
	{
		if( canvas == null )
		{
			canvas = new ControlsCanvas();
			new Thread( canvas ).start();
		}
		Display.getDisplay( this ).setCurrent( canvas );
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp( boolean unconditional )
	{
		ItemSelector.releaseResources();
		GameAssets.releaseResources();
	}

	private final class ControlsCanvas extends Canvas implements Runnable
	{
		private final long startTime = System.currentTimeMillis();
		private final OptionPanel panel;
		private final ItemSelector picker;
		private volatile boolean finished;

		ControlsCanvas()
		{
			setFullScreenMode( true );
			ItemSelector.loadResources();
			GameAssets.loadResources();
			OptionPanel.setupLayout( SpriteRenderer.getClip() );
			panel = new OptionPanel( 0, 150 );
			panel.setTitle( "Difficulty" );
			panel.setOptions( new int[] { 1, 2, 3 }, new String[] { "Easy", "Normal", "Hard" } );
			panel.setArrow( true );
			panel.show( now() );
			picker = new ItemSelector( ItemSelector.getItemHeight(), new String[] { "Red", "Green", "Blue" }, new int[] { 0xff0000, 0x00ff00, 0x0000ff }, 176, GameAssets.font );
		}

		/** Milliseconds since the start: an int stays positive for 24 days. */
		private final int now()
		{
			return (int) ( System.currentTimeMillis() - startTime );
		}

		protected final void paint( Graphics g )
		{
			// The resources are released once the panel has finished.
			if( finished )
				return;
			int time = now();
			g.setColor( 0 );
			g.fillRect( 0, 0, getWidth(), getHeight() );
			boolean done = panel.paint( g, time );
			picker.paint( g, 0, 218 - ItemSelector.getItemHeight(), time );
			finished = done;
		}

		protected final void keyPressed( int keyCode )
		{
			// -6 and -7 are the soft keys of MicroEmulator's default device.
			if( keyCode == KEY_STAR || keyCode == -6 || keyCode == -7 )
			{
				panel.hide( now() );
				return;
			}
			switch( getGameAction( keyCode ) )
			{
				case UP:
					OptionPanel.setScrollDir( false );
					break;
				case DOWN:
					OptionPanel.setScrollDir( true );
					break;
				case LEFT:
					picker.step( false, now() );
					break;
				case RIGHT:
					picker.step( true, now() );
					break;
				case FIRE:
					panel.toggleArrow();
					break;
			}
		}

		public final void run()
		{
			while( !finished )
			{
				repaint();
				try
				{
					Thread.sleep( 40 );
				}
				catch( InterruptedException e )
				{
				}
			}
			destroyApp( true );
			notifyDestroyed();
		}
	}
}
