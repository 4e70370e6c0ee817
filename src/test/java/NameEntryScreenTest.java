/*
 * Builds a fresh NameEntryScreen for each test and checks name editing and the save rules against
 * the shared ranking store.
 */
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class NameEntryScreenTest {
	private NameEntryScreen screen;

	@BeforeClass
	public static void launch() {
		Phone.launch();
	}

	@Before
	public void newScreen() {
		screen = new NameEntryScreen(new GameUtil());
	}

	private String name() throws Exception {
		return (String) Phone.get(screen, "enteredName");
	}

	@Test
	public void nameTakesTenLettersAtMostAndDeletesFromItsEnd() throws Exception {
		// Deleting from an empty name leaves it empty.
		screen.keyPressed(-7);
		assertEquals("", name());
		for (int i = 0; i < 12; i++) {
			// 53 is the digit 5 key; twelve presses stop at ten letters.
			screen.keyPressed(53);
		}
		assertEquals("AAAAAAAAAA", name());
		screen.keyPressed(-7);
		assertEquals(9, name().length());
	}

	@Test
	public void savingNeedsANameAndAScoreAndKeepsTheFiveBest() throws Exception {
		// An empty score text blocks saving, so nextState stays empty.
		screen.setScoreText("");
		screen.saveEntry("NOSCORE");
		assertEquals("", screen.nextState);

		// Six saves into a five-row table drop the lowest, 10, and every saved row carries speed
		// 2.
		for (int score = 10; score <= 60; score += 10) {
			screen.setScoreText(Integer.toString(score));
			screen.saveEntry("N" + score);
		}
		assertEquals("BACK_TO_MENU", screen.nextState);
		String[][] rows = Phone.savedScores();
		assertEquals(5, rows.length);
		for (int i = 0; i < 5; i++) {
			assertArrayEquals(new String[] { "N" + (60 - 10 * i), "2", Integer.toString(60 - 10 * i), "" }, rows[i]);
		}
	}
}
