/*
 * Renders offscreen through MicroEmulator and reads the pixels back for the tests. The static
 * block installs one J2SE device for the whole run before any Image is made. Each instance is a
 * black 176x220 image with its Graphics, and rgb, count and left query it.
 */
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** MicroEmulator's device, installed once to render offscreen, and a 176x220 screen to read back. */
final class Screen
{
	static final int BODY = 0x203060, BAR = 0xc0c0c0, MARKER = 0xffcc00, PICTURE = 0x40a040;
	static final int TRACK = 0x406080, TEXT = 0xffffff, BLACK = 0;

	static
	{
		final J2SEDevice device = new J2SEDevice();
		final DisplayComponent component = new NoUiDisplayComponent();
		final InputMethod input = new J2SEInputMethod();
		final FontManager fonts = new J2SEFontManager();
		// A one-slot array lets the anonymous context return a display that is built only after
		// the context, because J2SEDeviceDisplay takes the context itself.
		final DeviceDisplay[] display = new DeviceDisplay[1];
		EmulatorContext context = new EmulatorContext()
		{
			public DisplayComponent getDisplayComponent() { return component; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return display[0]; }
			public FontManager getDeviceFontManager() { return fonts; }
			public InputStream getResourceAsStream(String name) { return Screen.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		display[0] = new J2SEDeviceDisplay(context);
		// The device is registered and initialised before any Image.createImage, which needs it.
		DeviceFactory.setDevice(device);
		device.init(context);
	}

	final Image image = Image.createImage(176, 220);
	final Graphics g = image.getGraphics();

	Screen()
	{
		// Starting from black lets the tests treat BLACK as untouched background.
		g.setColor(BLACK);
		g.fillRect(0, 0, 176, 220);
	}

	int rgb(int x, int y)
	{
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// The alpha byte is masked off so results compare with the 0xRRGGBB constants.
		return pixel[0] & 0xffffff;
	}

	/** Pixels of color, give or take JPEG's rounding, in the rectangle. */
	int count(int color, int x, int y, int w, int h)
	{
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
			{
				int c = rgb(i, j);
				// The channel differences are summed: 0x1c3463 against BODY 0x203060 differs by 4
				// + 4 + 3 = 11, which is under 24 and so counts.
				if (Math.abs((c >> 16) - (color >> 16)) + Math.abs((c >> 8 & 0xff) - (color >> 8 & 0xff)) + Math.abs((c & 0xff) - (color & 0xff)) < 24)
					n++;
			}
		return n;
	}

	/** Leftmost x of color in rows y to y + h, or -1. */
	int left(int color, int y, int h)
	{
		// Columns are scanned from x 0, so the first column with any matching pixel in the rows
		// wins.
		for (int x = 0; x < 176; x++)
			if (count(color, x, y, 1, h) > 0)
				return x;
		return -1;
	}
}
