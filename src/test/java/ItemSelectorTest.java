import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ItemSelectorTest
{
	// Width 176 gives a 148 px track from x 14: end caps to 22 and from 154, arrows at 29 and 141.
	static final int Y = 100;

	@BeforeClass
	public static void load()
	{
		new Screen();
		GameAssets.loadResources();
		ItemSelector.loadResources();
	}

	@AfterClass
	public static void release()
	{
		ItemSelector.releaseResources();
	}

	static ItemSelector picker(String[] labels)
	{
		return new ItemSelector(ItemSelector.getItemHeight(), labels, new int[] { 10, 20, 30 }, 176, GameAssets.font);
	}

	static Screen paint(ItemSelector picker, int time)
	{
		Screen s = new Screen();
		picker.paint(s.g, 0, Y, time);
		return s;
	}

	@Test
	public void stepsWithWrapAroundAndSlidesTheLabelsInsideTheTrack()
	{
		ItemSelector picker = picker(new String[] { "WWWWWWWW", "B", "MMMMMMMM" });
		Screen idle = paint(picker, 0);
		assertEquals(Screen.TRACK, idle.rgb(16, Y + 10));
		assertEquals(Screen.TRACK, idle.rgb(161, Y + 10));
		assertEquals(Screen.BLACK, idle.rgb(162, Y + 10));
		assertEquals(Screen.MARKER, idle.rgb(31, Y + 8));
		assertEquals(Screen.MARKER, idle.rgb(144, Y + 8));
		assertTrue(idle.count(Screen.TEXT, 36, Y, 100, 20) > 0);
		// At x 10 the whole track moves 10 px right.
		Screen moved = new Screen();
		picker.paint(moved.g, 10, Y, 0);
		assertEquals(Screen.BLACK, moved.rgb(23, Y + 10));
		assertEquals(Screen.TRACK, moved.rgb(171, Y + 10));
		assertEquals(Screen.MARKER, moved.rgb(41, Y + 8));

		assertEquals(30, picker.step(false, 1000));
		assertEquals(30, picker.step(false, 1100));
		assertEquals(30, picker.getValue());
		// The old label slides right: at 84 ms it starts at x 146 and is cut at the end cap.
		Screen out = paint(picker, 1084);
		assertEquals(Screen.TRACK, out.rgb(31, Y + 8));
		assertTrue(out.count(Screen.TEXT, 146, Y, 8, 20) > 0);
		assertEquals(0, out.count(Screen.TEXT, 154, Y, 22, 20));
		// The new one comes in from the left, cut at the other end cap.
		Screen in = paint(picker, 1380);
		assertTrue(in.count(Screen.TEXT, 22, Y, 10, 20) > 0);
		assertEquals(0, in.count(Screen.TEXT, 0, Y, 22, 20));

		assertEquals(Screen.MARKER, paint(picker, 1401).rgb(31, Y + 8));
		assertEquals(10, picker.step(true, 1500));
		assertEquals(10, picker.getValue());
	}

	@Test
	public void anIdleLabelWiderThanItsBoxScrollsInsideIt()
	{
		ItemSelector picker = picker(new String[] { "A label far wider than the track", "B", "C" });
		Screen first = paint(picker, 0), later = paint(picker, 800);
		assertEquals(0, later.count(Screen.TEXT, 0, Y, 36, 20));
		assertNotEquals(first.left(Screen.TEXT, Y, 20), later.left(Screen.TEXT, Y, 20));
	}

	@Test
	public void releaseFreesTheSheetUntilItIsLoadedAgain()
	{
		ItemSelector.releaseResources();
		try
		{
			ItemSelector.getItemHeight();
			fail();
		}
		catch (NullPointerException expected)
		{
		}
		ItemSelector.loadResources();
		assertEquals(20, ItemSelector.getItemHeight());
	}
}
