/*
 * Calls GameUtil's helpers one by one on a running phone: the score table's sort and record-store
 * round trip, time formatting, random ranges, grid drawing and sound loading. Score rows have four
 * columns, name, speed, score and memo, and each table is checked row by row against rows built
 * from a list of scores.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GameUtilTest {
	private static GameUtil util;

	@BeforeClass
	public static void launch() {
		Phone.launch();
		util = new GameUtil();
	}

	private static String[] row(int score) {
		return new String[] { "P" + score, "2", Integer.toString(score), "" };
	}

	private static String[][] table(int... scores) {
		String[][] table = new String[scores.length][];
		for (int i = 0; i < scores.length; i++) {
			table[i] = row(scores[i]);
		}
		return table;
	}

	private static void assertScores(String[][] table, int... scores) {
		assertEquals(scores.length, table.length);
		for (int i = 0; i < scores.length; i++) {
			assertArrayEquals(row(scores[i]), table[i]);
		}
	}

	@Test
	public void insertAndSortKeepsTheBestRowsInEitherOrder() {
		String[][] table = table(100, 80, 60, 20, 0);
		// The last argument picks the order: 1 keeps the highest first, so 40 goes in after 60 and
		// the lowest row, 0, falls off; 0 keeps the lowest first, so 10 goes in after 0 and 60
		// falls off.
		util.insertAndSort(table, row(40), 3, 1);
		assertScores(table, 100, 80, 60, 40, 20);

		table = table(0, 20, 60);
		util.insertAndSort(table, row(10), 3, 0);
		assertScores(table, 0, 10, 20);
	}

	@Test
	public void insertAndSortLeavesTheTableWhenTheRowCannotBePlaced() {
		String[][] table = table(30, 20, 10);
		// A three-column row, the argument 5 in place of 3, and a score that does not parse each
		// leave the table as it was; an empty table takes the call without throwing.
		util.insertAndSort(table, new String[] { "P", "2", "40" }, 3, 1);
		util.insertAndSort(table, row(40), 5, 1);
		util.insertAndSort(table, new String[] { "P", "2", "many", "" }, 3, 1);
		assertScores(table, 30, 20, 10);
		util.insertAndSort(new String[0][], row(40), 3, 1);
	}

	@Test
	public void recordsRoundTripThroughTheStoreAndUpdatesKeepItsSize() throws Exception {
		RecordStore store = RecordStore.openRecordStore("roundTrip", true);
		util.saveRecords(store, table(50, 40, 30, 20, 10));
		// 35 lands third and pushes 10 out; the call with 5 and the empty row change nothing, and
		// the store keeps five records.
		util.updateRecordRow(store, row(35), 3, 5, 1);
		util.updateRecordRow(store, row(99), 5, 5, 1);
		util.updateRecordRow(store, new String[0], 3, 5, 1);
		assertEquals(5, store.getNumRecords());

		// Seven slots for five records show that loading fills only as many rows as the store
		// holds and leaves the rest untouched.
		String[][] loaded = new String[7][];
		for (int i = 0; i < loaded.length; i++) {
			loaded[i] = new String[4];
		}
		String[] untouched = loaded[5];
		util.loadRecords(store, loaded);
		assertScores(new String[][] { loaded[0], loaded[1], loaded[2], loaded[3], loaded[4] }, 50, 40, 35, 30, 20);
		assertArrayEquals(new String[4], untouched);
		store.closeRecordStore();
	}

	@Test
	public void formatCentisecondsGivesMinutesAndSeconds() {
		// Each minute is 600 units and each second 10: 1234 is 2 minutes and 34 units, shown as
		// 02:03.
		assertEquals("02:03", util.formatCentiseconds(1234));
		assertEquals("00:34", util.formatCentiseconds(345));
		assertEquals("01:00", util.formatCentiseconds(605));
		assertEquals("10:00", util.formatCentiseconds(6000));
		assertEquals(":00", util.formatCentiseconds(60000));
	}

	@Test
	public void randomValueStaysInEachModesRange() {
		// Two thousand draws per mode give each range many chances to be broken.
		for (int i = 0; i < 2000; i++) {
			int v = util.randomValue(0, 5);
			assertTrue(v > -5 && v < 5);
			v = util.randomValue(1, 5);
			assertTrue(v % 20 == 0 && v >= -20 && v <= 60);
			v = util.randomValue(2, 5);
			assertTrue(v >= 0 && v < 5);
			v = util.randomValue(3, 5);
			assertTrue(v % 20 == 0 && v >= 20 && v <= 100);
		}
	}

	/** The colour at (x, y) of the image. */
	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte so results compare as plain RGB.
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void cellsThatAreWiderThanTallAreDrawnOneCellHeightPerRow() {
		// 40x20 images in 2 columns and 2 rows: cells of 20x10
		Image sheet = Image.createImage(40, 20);
		Image frames = Image.createImage(40, 20);
		// A new mutable image is white and the default colour is black, so only the cell in column
		// 0, row 1 of frames is black.
		frames.getGraphics().fillRect(0, 10, 20, 10);
		Image screen = Image.createImage(60, 60);
		new GameUtil().drawScaledFrame(screen.getGraphics(), 0, 0, 0, 1, 2, 2, sheet, frames);
		// The black cell shows 10 pixels tall, from y 10 to 20, with white at y 25, so rows step
		// by the cell height 10 and not the cell width 20.
		assertEquals(0x000000, pixel(screen, 5, 15));
		assertEquals(0xFFFFFF, pixel(screen, 5, 25));

		screen = Image.createImage(60, 60);
		GameUtil text = new GameUtil();
		text.setScreenSize(60, 60);
		text.drawShadowedText(screen.getGraphics(), 0, 0, 0, 1, 2, 2, "A", 40, "B", 40, 0, 0, 0, 0, 0, 0);
		// drawShadowedText on the same grid leaves y 25 white as well.
		assertEquals(0xFFFFFF, pixel(screen, 5, 25));
	}

	@Test
	public void playSoundLoadsTheSoundOnlyWhileSoundIsOn() throws Exception {
		GameUtil sounds = new GameUtil();
		sounds.setSoundEnabled(false);
		sounds.playSound("/sound/bomb.ott", 1);
		// With sound off the sound field stays null; turning it on makes the same call load it.
		assertNull(Phone.get(sounds, "sound"));
		sounds.setSoundEnabled(true);
		sounds.playSound("/sound/bomb.ott", 1);
		assertNotNull(Phone.get(sounds, "sound"));
	}
}
