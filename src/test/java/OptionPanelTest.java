/*
 * Checks OptionPanel only through the pixels it paints on a Screen and through its static
 * lineOffset. Each test builds panels, lands them with show and a paint 220 ms later, then reads
 * colours at fixed coordinates on the 176x220 screen. Scrolling is driven by the static
 * setScrollDir, which the tests show takes effect on the next paint. Layout, scroll direction and
 * offset are shared by all panels, so every test starts from reset and a fresh setupLayout.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class OptionPanelTest
{
	// Forty words: more rows than any panel here shows at once.
	static final String LONG = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen sixteen seventeen eighteen nineteen twenty "
		+ "one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen sixteen seventeen eighteen nineteen twenty";

	@Before
	public void layout()
	{
		// Creating a Screen runs its static block, which installs the emulator device before
		// GameAssets loads any image.
		new Screen();
		GameAssets.loadResources();
		// reset comes before setupLayout because resetLetsTheLayoutBeSetAgain shows a second
		// setupLayout is ignored until reset.
		OptionPanel.reset();
		OptionPanel.setupLayout(SpriteRenderer.getClip());
	}

	/** Shows the panel at time 0 and paints it once it has landed. */
	static OptionPanel shown(OptionPanel panel)
	{
		// 220 ms is the whole slide, so the paint at 220 lands the panel and isShowing turns true.
		panel.show(0);
		paint(panel, 220);
		assertTrue(panel.isShowing());
		return panel;
	}

	static Screen paint(OptionPanel panel, long time)
	{
		Screen s = new Screen();
		panel.paint(s.g, time);
		return s;
	}

	static OptionPanel textPanel(int type, int height, String text)
	{
		OptionPanel panel = new OptionPanel(type, height);
		panel.setText(text);
		return panel;
	}

	@Test
	public void slidesInFromAboveToTheCentreAndOutAtTheBottom()
	{
		OptionPanel panel = textPanel(0, 100, "");
		// A 100 px panel lands at y 60, which is (220 - 100) / 2; at 110 of 220 ms the slide from
		// -100 has covered half of 160 px, so the body ends on row 79.
		panel.show(1000);
		assertEquals(0, paint(panel, 1000).count(Screen.BODY, 88, 0, 1, 220));
		// Half way the 100 px panel stands at y -20.
		Screen half = paint(panel, 1110);
		assertFalse(panel.isShowing());
		assertEquals(Screen.BODY, half.rgb(88, 79));
		assertEquals(Screen.BLACK, half.rgb(88, 80));
		Screen landed = paint(panel, 1220);
		assertTrue(panel.isShowing());
		assertEquals(Screen.BLACK, landed.rgb(88, 59));
		assertEquals(Screen.BODY, landed.rgb(88, 60));
		assertEquals(Screen.BODY, landed.rgb(88, 159));
		assertEquals(Screen.BLACK, landed.rgb(88, 160));

		// Hiding takes 220 ms as well, and paint returns true only on the frame where the panel
		// has gone.
		panel.hide(2000);
		assertFalse(paint(panel, 2110).rgb(88, 150) == Screen.BLACK);
		Screen s = new Screen();
		assertTrue(panel.paint(s.g, 2220));
		assertTrue(panel.isFinished());
		assertEquals(0, s.count(Screen.BODY, 88, 0, 1, 220));
	}

	@Test
	public void aPanelWithAFramePictureRisesFromTheBottom()
	{
		// Type 9 with picIndex 90 lands at y 96, which is 220 - 24 - 100, so the body covers rows
		// 96 to 195.
		OptionPanel panel = textPanel(9, 100, "");
		panel.picIndex = 90;
		panel.show(0);
		assertEquals(0, paint(panel, 0).count(Screen.BODY, 120, 0, 1, 220));
		// It stops one and a half frame 10 heights (24 px) above the bottom.
		Screen landed = paint(panel, 220);
		assertEquals(Screen.BODY, landed.rgb(120, 96));
		assertEquals(Screen.BLACK, landed.rgb(120, 95));
		assertEquals(Screen.BLACK, landed.rgb(120, 196));
	}

	@Test
	public void resetLetsTheLayoutBeSetAgain()
	{
		// @Before has already set the full-width layout, so this narrower clip has no effect and
		// the body still reaches x 150.
		OptionPanel.setupLayout(new ClipState(0, 0, 120, 220));
		assertEquals(Screen.BODY, shownScreen().rgb(150, 100));
		OptionPanel.reset();
		OptionPanel.setupLayout(new ClipState(0, 0, 120, 220));
		Screen narrow = shownScreen();
		assertEquals(Screen.BODY, narrow.rgb(100, 100));
		assertEquals(Screen.BLACK, narrow.rgb(150, 100));
	}

	static Screen shownScreen()
	{
		return paint(shown(textPanel(0, 100, "")), 300);
	}

	@Test
	public void drawsTheTitleCentredAndPagesTheWrappedText()
	{
		OptionPanel panel = shown(textPanel(0, 100, LONG));
		panel.setTitle("Title");
		Screen s = paint(panel, 300);
		int left = s.left(Screen.TEXT, 76, 14);
		int right = 175;
		while (s.count(Screen.TEXT, right, 76, 1, 14) == 0)
			right--;
		assertTrue(Math.abs(left + right - 175) <= 3);
		assertEquals(Screen.BAR, s.rgb(88, 95));
		// Three rows fit between the divider at 95 and the page arrows at 138.
		assertTrue(s.count(Screen.TEXT, 0, 98, 176, 36) > 0);
		assertEquals(Screen.MARKER, s.rgb(90, 140));
		assertEquals(Screen.BODY, s.rgb(82, 140));

		// Paging down moves lineOffset by one page of three rows, and the up arrow then appears at
		// x 82.
		OptionPanel.setScrollDir(true);
		paint(panel, 300);
		assertEquals(3, OptionPanel.lineOffset);
		s = paint(panel, 300);
		assertEquals(Screen.MARKER, s.rgb(82, 140));
		OptionPanel.setScrollDir(false);
		paint(panel, 300);
		assertEquals(0, OptionPanel.lineOffset);

		// Clearing the text leaves no text rows at all, not even an empty page.
		panel.setText("");
		assertEquals(0, paint(panel, 300).count(Screen.TEXT, 0, 98, 176, 46));
	}

	@Test
	public void aValueListMovesItsMarkerAndSelectionClamped()
	{
		OptionPanel panel = new OptionPanel(0, 100);
		// Before setOptions there is no selection, which reads as -1.
		assertEquals(-1, panel.getSelectedValue());
		panel.setOptions(new int[] { 10, 20, 30, 40, 50 }, new String[] { "a", "b", "c", "d", "e" });
		shown(panel);
		// Three rows 18 px apart from y 79; the marker sits 8 px left of the centred label.
		Screen s = paint(panel, 300);
		int markerX = (176 - GameAssets.font.stringWidth("a")) / 2 - 8;
		assertEquals(markerX, s.left(Screen.MARKER, 82, 6));
		assertTrue(s.count(Screen.TEXT, 0, 115, 176, 12) > 0);
		assertEquals(0, s.count(Screen.TEXT, 0, 92, 176, 4));
		assertEquals(0, s.count(Screen.TEXT, 0, 133, 176, 5));

		// After three steps down the selection is index 3 (value 40); offset 1 shows rows 1 to 3,
		// so the marker sits beside the third row at 79 + 2 * 18 + 3 = 118.
		for (int i = 0; i < 3; i++)
		{
			OptionPanel.setScrollDir(true);
			paint(panel, 300);
		}
		assertEquals(40, panel.getSelectedValue());
		assertEquals(1, OptionPanel.lineOffset);
		assertEquals(markerX, paint(panel, 300).left(Screen.MARKER, 118, 6));
		// Steps past the last option keep it at 50, and steps before the first keep it at 10 with
		// offset 0.
		for (int i = 0; i < 3; i++)
		{
			OptionPanel.setScrollDir(true);
			paint(panel, 300);
		}
		assertEquals(50, panel.getSelectedValue());
		for (int i = 0; i < 6; i++)
		{
			OptionPanel.setScrollDir(false);
			paint(panel, 300);
		}
		assertEquals(10, panel.getSelectedValue());
		assertEquals(0, OptionPanel.lineOffset);

		// The marker follows the new label's width, since it stays 8 px left of the centred text.
		panel.setOptionText("a longer label");
		assertEquals((176 - GameAssets.font.stringWidth("a longer label")) / 2 - 8, paint(panel, 300).left(Screen.MARKER, 82, 6));
		try
		{
			// A panel that holds a value list refuses body text.
			panel.setText("text");
			fail();
		}
		catch (IllegalStateException expected)
		{
		}
	}

	@Test
	public void thePromptDrawsTwoRowsWithTheMarkerBesideTheChosenOne()
	{
		OptionPanel panel = shown(textPanel(0, 100, ""));
		panel.setArrow(true);
		// Rows at y 116 and 130, above the panel's bottom at 144.
		Screen s = paint(panel, 300);
		assertTrue(s.count(Screen.TEXT, 0, 116, 176, 12) > 0);
		assertTrue(s.count(Screen.TEXT, 0, 130, 176, 12) > 0);
		assertEquals((176 - GameAssets.font.stringWidth(Interpolator.text(11))) / 2 - 8, s.left(Screen.MARKER, 119, 6));
		assertEquals(-1, s.left(Screen.MARKER, 133, 6));
		panel.toggleArrow();
		s = paint(panel, 300);
		assertEquals(-1, s.left(Screen.MARKER, 119, 6));
		assertEquals((176 - GameAssets.font.stringWidth(Interpolator.text(12))) / 2 - 8, s.left(Screen.MARKER, 133, 6));

		// toggleArrow alone, with no setArrow(true) first, draws neither prompt rows nor marker.
		OptionPanel hidden = shown(textPanel(0, 100, ""));
		hidden.toggleArrow();
		s = paint(hidden, 300);
		assertEquals(0, s.count(Screen.MARKER, 0, 60, 176, 100) + s.count(Screen.TEXT, 0, 60, 176, 100));
	}

	@Test
	public void picturesOneToThreeStandUnderTheTitleBetweenDividers()
	{
		int[] colours = { 0xc04040, 0x40c040, 0x4040c0 };
		for (int i = 0; i < 3; i++)
		{
			OptionPanel panel = new OptionPanel(0, 140);
			panel.setTitle("Picture");
			panel.picIndex = i;
			// The 64x32 picture stands at 56, 80, between dividers at y 75 and 114.
			Screen s = paint(shown(panel), 300);
			assertEquals(64 * 32, s.count(colours[i], 56, 80, 64, 32));
			assertEquals(Screen.BAR, s.rgb(88, 75));
			assertEquals(Screen.BAR, s.rgb(88, 114));
		}
	}

	@Test
	public void aTextOnlyPanelBoxesItsFramePictureBesideThePagedText()
	{
		OptionPanel panel = textPanel(9, 100, LONG);
		panel.picIndex = 90;
		// Landed at y 96: the 32x32 frame at 0, 127 in a 3 px black box from -2, 125.
		Screen s = paint(shown(panel), 300);
		assertEquals(32 * 32, s.count(Screen.PICTURE, 0, 127, 32, 32));
		assertEquals(Screen.BLACK, s.rgb(16, 125));
		assertEquals(Screen.BLACK, s.rgb(33, 140));
		assertEquals(0, s.count(Screen.TEXT, 0, 96, 32, 100));
		assertTrue(s.count(Screen.TEXT, 32, 96, 144, 100) > 0);
		// Seven rows fit above the page arrows; the next page starts at row 7.
		assertEquals(Screen.MARKER, s.rgb(106, 189));
		// Seven rows make a page here, so one step down puts lineOffset at 7.
		OptionPanel.setScrollDir(true);
		paint(panel, 300);
		assertEquals(7, OptionPanel.lineOffset);

		// Frame 0 is a picture like frame 90: the text wraps to the same column beside it, though
		// the panel lands in the centre.
		ClipState unlisted = GameAssets.sprites.frames[0];
		// GameAssets.sprites stays loaded across tests, so the finally block puts frame 0 back for
		// the tests that run after this one.
		GameAssets.sprites.frames[0] = GameAssets.sprites.frames[90];
		try
		{
			OptionPanel zero = textPanel(9, 100, LONG);
			zero.picIndex = 0;
			assertEquals(s.count(Screen.TEXT, 0, 0, 176, 220), paint(shown(zero), 300).count(Screen.TEXT, 0, 0, 176, 220));
		}
		finally
		{
			GameAssets.sprites.frames[0] = unlisted;
		}
	}
}
