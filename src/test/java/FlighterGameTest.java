/*
 * Drives one FlighterGame by hand: each test builds a round with a seeded Random and a one-second
 * clock, then calls keyPressed and paint on an off-screen 176x220 Graphics, so one paint call is
 * one frame. Private fields are read and forced through Phone.get and Phone.set. Collisions come
 * from moving the first stone or item onto the ship before the next frame, and the frame counts
 * are the ones after which each change is asserted.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A round of its own, painted off screen frame by frame, away from the running game. */
public class FlighterGameTest {
	private FlighterGame game;
	private PlayerSprite player;
	private Graphics g;

	@BeforeClass
	public static void launch() {
		Phone.launch();
	}

	@Before
	public void newRound() throws Exception {
		GameUtil util = new GameUtil();
		// A fixed seed makes the round's random choices repeat from run to run, so the frame
		// counts the tests wait for stay the same.
		util.random = new Random(3);
		game = new FlighterGame(util);
		// With the clock at one second, the frame painted below leaves elapsed at 10, which the
		// pause test relies on.
		game.setSeconds(1);
		player = (PlayerSprite) Phone.get(game, "player");
		g = Image.createImage(176, 220).getGraphics();
		frames(1);
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.paint(g);
		}
	}

	private int field(String name) throws Exception {
		return (Integer) Phone.get(game, name);
	}

	private boolean flag(String name) throws Exception {
		return (Boolean) Phone.get(game, name);
	}

	private void crash() throws Exception {
		((PatrolSprite[]) Phone.get(game, "stones"))[0].setPosition(player.x, player.y);
		frames(1);
	}

	private void pickUp(int item) throws Exception {
		TargetSprite type = ((TargetSprite[]) Phone.get(game, "types"))[0];
		// spare picks the item kind: 0 raises powerLevel, 1 starts the flash, 2 gives the shield
		// and 3 the bonus sweep, as the item test shows.
		type.spare = item;
		type.setPosition(player.x, player.y);
		frames(1);
	}

	@Test
	public void arrowsAndDigitsSteerAndFiveFiresFromTheShip() throws Exception {
		// Each row is an arrow code, the digit code for the same way, and the moveDirection
		// expected: up 0, down 1, left 2, right 3.
		int[][] keys = { { -1, 50, 0 }, { -2, 56, 1 }, { -3, 52, 2 }, { -4, 54, 3 } };
		for (int[] key : keys) {
			game.keyPressed(key[0]);
			assertEquals(key[2], field("moveDirection"));
			game.keyReleased(key[0]);
			game.keyPressed(key[1]);
			assertEquals(key[2], field("moveDirection"));
		}
		game.keyReleased(54);
		assertEquals(-1, field("moveDirection"));

		// Firing from index 24 uses bullet 24 and wraps the index to 0.
		Phone.set(game, "bulletIndex", 24);
		game.keyPressed(-5);
		assertEquals(player.x, ((SlideSprite[]) Phone.get(game, "bullets"))[24].x);
		assertEquals(0, field("bulletIndex"));
	}

	@Test
	public void fullEnergyBarsTurnOnAutoFireAndThenGrantALife() throws Exception {
		// Counted with the frame painted in setup, the ninth frame fills the first bar, the tenth
		// turns on autofire, the eleventh fires from the ship, and five more empty the bars and
		// raise hitLimit from 3 to 4.
		frames(8);
		assertEquals(1, field("comboLevel"));
		frames(1);
		assertTrue(flag("autoFire"));
		frames(1);
		SlideSprite[] bullets = (SlideSprite[]) Phone.get(game, "bullets");
		assertEquals(player.x, bullets[0].x);
		assertTrue(bullets[0].y < player.y);
		frames(5);
		assertEquals(0, field("comboLevel"));
		assertEquals(4, player.hitLimit);
	}

	@Test
	public void crashCostsALifePowerAndBarThenExplodesAndRespawnsShielded() throws Exception {
		game.setTick(1);
		Phone.set(game, "energy", 12);
		crash();
		assertEquals(2, player.hitLimit);
		assertEquals(-1, field("powerLevel"));
		// A crash costs 10 energy, 12 to 2; the later crash shows it stops at 0 rather than going
		// negative.
		assertEquals(2, field("energy"));
		assertTrue(flag("hitPaused"));
		frames(9);
		assertTrue(flag("hurt"));
		assertTrue(flag("shielded"));
		// While hurt and shielded, a crash costs no life.
		crash();
		assertEquals(2, player.hitLimit);
		frames(17);
		assertFalse(flag("hurt"));
		assertFalse(flag("shielded"));

		crash();
		assertEquals(1, player.hitLimit);
		assertEquals(-1, field("powerLevel"));
		assertEquals(0, field("energy"));
	}

	@Test
	public void itemsGivePowerAFlashATwoHitShieldAndTheBonusSweep() throws Exception {
		// powerLevel starts at -1, so two power items bring it to 1.
		pickUp(0);
		pickUp(0);
		assertEquals(1, field("powerLevel"));

		pickUp(1);
		assertTrue(flag("flashing"));
		// Moving the clock to five seconds ends the flash on the next frame.
		game.setSeconds(5);
		frames(1);
		assertFalse(flag("flashing"));

		pickUp(2);
		// The shield takes two crashes without a lost life; the third costs one.
		crash();
		crash();
		assertEquals(3, player.hitLimit);
		crash();
		assertEquals(2, player.hitLimit);
		frames(30);

		PatrolSprite stone = ((PatrolSprite[]) Phone.get(game, "stones"))[5];
		pickUp(3);
		stone.setPosition(80, 60);
		frames(1);
		// The sweep parks the stone at x 236 within one frame, and within nine more it has ended
		// with at least 10 points added.
		assertEquals(236, stone.x);
		int score = game.score;
		frames(9);
		assertFalse(flag("bonusActive"));
		assertTrue(game.score >= score + 10);
	}

	@Test
	public void pauseMenuWrapsIgnoresSidewaysKeysAndResumesWithoutCountingThePause() throws Exception {
		assertEquals(10, game.elapsed);
		game.keyPressed(-6);
		assertEquals("WAIT", game.nextState);
		assertEquals("LEFT_KEY", game.hintText);
		// The pause menu has three entries: up from 0 wraps to 2, down from 2 back to 0, and right
		// leaves the cursor where it is.
		game.keyPressed(-1);
		assertEquals(2, field("menuCursor"));
		game.keyPressed(-2);
		assertEquals(0, field("menuCursor"));
		game.keyPressed(-4);
		assertEquals(0, field("menuCursor"));
		assertEquals("WAIT", game.nextState);
		game.keyPressed(-7);
		assertEquals("", game.nextState);
		assertEquals("", game.hintText);

		game.keyPressed(-6);
		// Eight seconds pass while paused; resuming through entry 2 and painting one frame leaves
		// elapsed at 10, so the pause is not counted.
		game.setSeconds(9);
		frames(1);
		game.keyPressed(-1);
		game.keyPressed(-5);
		assertEquals("", game.nextState);
		frames(1);
		assertEquals(10, game.elapsed);
	}

	@Test
	public void quitMenuWrapsAndItsSoftKeyResumesWithoutReopening() throws Exception {
		game.keyPressed(-7);
		assertEquals("RIGHT_KEY", game.hintText);
		// The quit menu has two entries, so the cursor wraps between 0 and 1, and its own soft key
		// closes it again.
		game.keyPressed(-1);
		assertEquals(1, field("menuCursor"));
		game.keyPressed(-2);
		assertEquals(0, field("menuCursor"));
		game.keyPressed(-7);
		assertEquals("", game.nextState);
		assertEquals("", game.hintText);
	}

	@Test
	public void endMenuQuitsByScoreOrReplaysAndTheTimeLimitEndsTheGame() throws Exception {
		player.hitLimit = 0;
		crash();
		frames(9);
		assertTrue(flag("defeated"));
		game.keyPressed(-1);
		// On the quit entry a score of 10 goes back to the menu, while 11 gives TURN_TO_INFO,
		// which JobsTest shows leads to name entry.
		game.score = 10;
		game.keyPressed(-5);
		assertEquals("BACK_TO_MENU", game.nextState);
		game.clearNextState();
		game.keyPressed(-2);
		game.score = 11;
		game.keyPressed(-5);
		assertEquals("TURN_TO_INFO", game.nextState);
		game.clearNextState();
		// Replaying sets RESTART_GAME and zeroes the score.
		game.keyPressed(-5);
		assertEquals("RESTART_GAME", game.nextState);
		assertEquals(0, game.score);

		game.resetGame();
		game.clearNextState();
		frames(18);
		// Setting the clock to 60 minutes ends the game on the next frame.
		game.setMinutes(60);
		frames(1);
		assertTrue(flag("gameOver"));
		game.keyPressed(-5);
		assertEquals("TURN_TO_INFO", game.nextState);
	}
}
