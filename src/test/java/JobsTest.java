/*
 * Runs the game's screens end to end as a user would, on the one MIDlet launched for the class,
 * waiting through Phone for each screen before pressing its keys. The tests run in name order and
 * share that MIDlet, its record stores and its settings, so each must leave the main menu showing
 * with its first entry selected for the next. The static helpers start a round through the wait
 * screen, force a crash by parking a stone on the ship, and leave a round through the quit menu or
 * name entry.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The game's jobs, in order, through one running BattlePlane. Each test after the launch starts
 * and ends on the main menu with its first entry selected.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	@BeforeClass
	public static void launch() {
		Phone.launch();
	}

	/** From the menu through the wait screen into a round, past its shielded respawn flash. */
	static FlighterGame startRound() throws Exception {
		// Fire on the menu's first entry opens the wait screen.
		Phone.waitFor(MenuCanvas.class).keyPressed(-5);
		FlighterGame game = startRoundFromWait();
		awaitRespawn(game);
		return game;
	}

	/** Any key on the wait screen, once it has painted, starts the round. */
	static FlighterGame startRoundFromWait() throws Exception {
		final WaitCanvas wait = Phone.waitFor(WaitCanvas.class);
		// The wait screen's nextState reads WAIT once it has painted, so the key is pressed only
		// after that.
		Phone.waitUntil("the wait screen painted", new Phone.Condition() {
			public boolean holds() {
				return wait.nextState.equals("WAIT");
			}
		});
		wait.keyPressed(Canvas.KEY_NUM1);
		return Phone.waitFor(FlighterGame.class);
	}

	static void awaitRespawn(final FlighterGame game) throws Exception {
		Phone.waitUntil("the respawn flash ended", new Phone.Condition() {
			public boolean holds() throws Exception {
				// hurt is true while the respawn flash runs, so the round is ready once it turns
				// false.
				return !(Boolean) Phone.get(game, "hurt");
			}
		});
	}

	/** Saves a one-letter name, which leads back to the menu. */
	static void leaveNameEntry() throws Exception {
		NameEntryScreen name = Phone.waitFor(NameEntryScreen.class);
		// Fire gives the name its one letter, since the left soft key saves nothing while the name
		// is empty, as job10 shows.
		name.keyPressed(-5);
		name.keyPressed(-6);
		Phone.waitFor(MenuCanvas.class);
	}

	/** Flies a stone into the ship until the crash starts its explosion. */
	static void crash(final FlighterGame game) throws Exception {
		final PlayerSprite player = (PlayerSprite) Phone.get(game, "player");
		final PatrolSprite stone = ((PatrolSprite[]) Phone.get(game, "stones"))[0];
		Phone.waitUntil("a crash", new Phone.Condition() {
			public boolean holds() throws Exception {
				// The game loop keeps moving the stone, so it is put back on the ship at each poll
				// until a frame has registered the crash.
				if ((Boolean) Phone.get(game, "hitPaused")) {
					return true;
				}
				stone.setPosition(player.x, player.y);
				return false;
			}
		});
	}

	/** The quit menu with a score of 10 or less goes back to the main menu. */
	static void quitToMenu(FlighterGame game) throws Exception {
		game.keyPressed(-7);
		// Down selects the quit entry, and a score of 10 leads to the menu, where 11 would lead to
		// name entry.
		game.keyPressed(-2);
		game.score = 10;
		game.keyPressed(-5);
		Phone.waitFor(MenuCanvas.class);
	}

	@Test
	public void job01LaunchShowsTheLogoThenTheMenu() throws Exception {
		LogoCanvas logo = Phone.waitFor(LogoCanvas.class);
		assertEquals("", logo.errorText);
		// The logo screen reports no load error, and the MIDlet has set isMasTrialStarted by the
		// time the logo shows.
		assertTrue((Boolean) Phone.get(Phone.midlet, "isMasTrialStarted"));
		MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
		// The emulated screen is 176x220, the size FlighterGameTest paints on.
		assertEquals(176, menu.getWidth());
		assertEquals(220, menu.getHeight());
	}

	@Test
	public void job02MenuWrapsAndOpensEachEntry() throws Exception {
		MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
		// Up wraps to the last entry and two downs reach entry 1, settings; digits 8 and 2 move
		// like down and up, and 5 and the left soft key select like fire, so entry 2 is help and 3
		// the ranking.
		menu.keyPressed(-1);
		menu.keyPressed(-2);
		menu.keyPressed(-2);
		menu.keyPressed(-5);
		Phone.waitFor(SettingCanvas.class).keyPressed(-5);
		Phone.waitFor(MenuCanvas.class).keyPressed(Canvas.KEY_NUM8);
		menu.keyPressed(Canvas.KEY_NUM5);
		Phone.waitFor(HelpCanvas.class).keyPressed(-5);
		Phone.waitFor(MenuCanvas.class).keyPressed(-2);
		menu.keyPressed(-6);
		Phone.waitFor(RankCanvas.class).keyPressed(-5);
		Phone.waitFor(MenuCanvas.class).keyPressed(Canvas.KEY_NUM2);
		// From the ranking at entry 3, digit 2 and two ups bring the cursor back to 0, which opens
		// the wait screen.
		menu.keyPressed(-1);
		menu.keyPressed(-1);
		menu.keyPressed(-5);
		Phone.waitFor(WaitCanvas.class);
		quitToMenu(startRoundFromWait());
	}

	@Test
	public void job03WaitScreenStartsTheRoundOnAnyKey() throws Exception {
		FlighterGame game = startRound();
		// A fresh launch starts at difficulty 1 with three lives.
		assertEquals(1, game.difficulty);
		assertEquals(3, ((PlayerSprite) Phone.get(game, "player")).hitLimit);
		quitToMenu(game);

		// a repaint between the key and the loop's next pass keeps the key
		Phone.waitFor(MenuCanvas.class).keyPressed(-5);
		WaitCanvas wait = Phone.waitFor(WaitCanvas.class);
		wait.keyPressed(Canvas.KEY_NUM1);
		wait.paint(Image.createImage(176, 220).getGraphics());
		quitToMenu(Phone.waitFor(FlighterGame.class));
	}

	@Test
	public void job04RoundSteersFiresCrashesAndScores() throws Exception {
		final FlighterGame game = startRound();
		final PlayerSprite player = (PlayerSprite) Phone.get(game, "player");
		final int x = player.x;
		// Digit 4 steers left like the left arrow.
		game.keyPressed(Canvas.KEY_NUM4);
		Phone.waitUntil("the ship to move left", new Phone.Condition() {
			public boolean holds() {
				return player.x < x;
			}
		});
		game.keyReleased(Canvas.KEY_NUM4);
		final int y = player.y;
		game.keyPressed(-1);
		Phone.waitUntil("the ship to move up", new Phone.Condition() {
			public boolean holds() {
				return player.y < y;
			}
		});
		game.keyReleased(-1);

		SlideSprite[] bullets = (SlideSprite[]) Phone.get(game, "bullets");
		int next = (Integer) Phone.get(game, "bulletIndex");
		// Digit 5 fires at once: the bullet at the next index takes the ship's x before any frame
		// is painted.
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(player.x, bullets[next].x);

		final int score = game.score;
		final int elapsed = game.elapsed;
		Phone.waitUntil("score and time to grow", new Phone.Condition() {
			public boolean holds() {
				return game.score > score && game.elapsed > elapsed;
			}
		});

		int lives = player.hitLimit;
		int power = (Integer) Phone.get(game, "powerLevel");
		crash(game);
		assertEquals(lives - 1, player.hitLimit);
		// powerLevel drops by one but not below -1.
		assertEquals(Math.max(power - 1, -1), Phone.get(game, "powerLevel"));
		assertFalse((Boolean) Phone.get(game, "autoFire"));
		// With sound on, the crash loads a sound into GameUtil's sound field.
		assertNotNull(Phone.get(Phone.midlet.gameUtil, "sound"));
		Phone.waitUntil("the shielded respawn flash", new Phone.Condition() {
			public boolean holds() throws Exception {
				return (Boolean) Phone.get(game, "hurt") && (Boolean) Phone.get(game, "shielded");
			}
		});

		final int before = (Integer) Phone.get(game, "powerLevel");
		final TargetSprite item = ((TargetSprite[]) Phone.get(game, "types"))[0];
		// The item is put back on the ship at every poll, since the loop moves it between frames,
		// until powerLevel rises.
		Phone.waitUntil("a power item to be picked up", new Phone.Condition() {
			public boolean holds() throws Exception {
				item.spare = 0;
				item.setPosition(player.x, player.y);
				return (Integer) Phone.get(game, "powerLevel") > before;
			}
		});
		quitToMenu(game);
	}

	@Test
	public void job05PauseMenuOpensHelpAndSettingsAndContinues() throws Exception {
		final FlighterGame game = startRound();
		game.keyPressed(-6);
		assertEquals("WAIT", game.nextState);
		assertEquals("LEFT_KEY", game.hintText);
		// Left does nothing in the pause menu, which stays open.
		game.keyPressed(-3);
		assertEquals("WAIT", game.nextState);
		game.keyPressed(-5);
		// The help screen's right soft key returns to the same paused round with its pause menu
		// still open.
		Phone.waitFor(HelpCanvas.class).keyPressed(-7);
		assertSame(game, Phone.waitFor(FlighterGame.class));
		assertEquals("WAIT", game.nextState);
		assertEquals("LEFT_KEY", game.hintText);

		game.keyPressed(-2);
		game.keyPressed(-5);
		SettingCanvas settings = Phone.waitFor(SettingCanvas.class);
		settings.keyPressed(-2);
		// Down then right steps the speed to the next one, wrapping 3 back to 1, and the round
		// takes it as speedLevel on return.
		int speed = settings.getDifficulty() % 3 + 1;
		settings.keyPressed(-4);
		settings.keyPressed(-2);
		settings.keyPressed(-5);
		Phone.waitFor(FlighterGame.class);
		assertEquals(speed, game.speedLevel);
		assertEquals("LEFT_KEY", game.hintText);

		game.keyPressed(-1);
		// Up then fire on the pause menu resumes, and elapsed grows again.
		game.keyPressed(-5);
		assertEquals("", game.nextState);
		final int elapsed = game.elapsed;
		Phone.waitUntil("the round to run again", new Phone.Condition() {
			public boolean holds() {
				return game.elapsed > elapsed;
			}
		});
		quitToMenu(game);
	}

	@Test
	public void job06QuitMenuContinuesOrLeavesByScore() throws Exception {
		FlighterGame game = startRound();
		game.keyPressed(-7);
		assertEquals("RIGHT_KEY", game.hintText);
		// Fire on the quit menu's first entry continues the round.
		game.keyPressed(-5);
		assertEquals("", game.nextState);
		quitToMenu(game);

		game = startRound();
		game.keyPressed(-7);
		game.keyPressed(-2);
		// A score of 11 makes quitting lead to name entry rather than the menu.
		game.score = 11;
		game.keyPressed(-5);
		leaveNameEntry();
	}

	@Test
	public void job07EndOfRoundReplaysOrEndsInNameEntry() throws Exception {
		final FlighterGame game = startRound();
		final PlayerSprite player = (PlayerSprite) Phone.get(game, "player");
		// With no lives left, the crash ends in the defeated end menu, whose first entry replays
		// through the wait screen with the same game and three lives.
		player.hitLimit = 0;
		crash(game);
		Phone.waitUntil("the end menu", new Phone.Condition() {
			public boolean holds() throws Exception {
				return (Boolean) Phone.get(game, "defeated");
			}
		});
		game.keyPressed(-5);
		assertSame(game, startRoundFromWait());
		assertEquals(3, player.hitLimit);

		awaitRespawn(game);
		Phone.waitUntil("the game-over title", new Phone.Condition() {
			public boolean holds() throws Exception {
				// Lives are topped up at each poll so the ship survives until the round's time
				// limit sets gameOver; fire then leads to name entry.
				player.hitLimit = 30;
				return (Boolean) Phone.get(game, "gameOver");
			}
		});
		game.keyPressed(-5);
		leaveNameEntry();
	}

	@Test
	public void job08HelpScrollsWithinItsTextAndGoesBack() throws Exception {
		MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
		menu.keyPressed(-2);
		menu.keyPressed(-2);
		menu.keyPressed(-5);
		HelpCanvas help = Phone.waitFor(HelpCanvas.class);
		// With 26 lines, scrolling does not go above 0 and stops at 18 however far down it goes;
		// digit 2 scrolls up one and 5 leaves.
		assertEquals(26, help.lines.length);
		help.keyPressed(-1);
		assertEquals(0, Phone.get(help, "scroll"));
		for (int i = 0; i < 30; i++) {
			help.keyPressed(Canvas.KEY_NUM8);
		}
		assertEquals(18, Phone.get(help, "scroll"));
		help.keyPressed(Canvas.KEY_NUM2);
		assertEquals(17, Phone.get(help, "scroll"));
		help.keyPressed(Canvas.KEY_NUM5);
		Phone.waitFor(MenuCanvas.class);
		// Two ups from help's entry 2 restore the first entry.
		menu.keyPressed(-1);
		menu.keyPressed(-1);
	}

	@Test
	public void job09SettingsSwitchSoundAndPickTheNextRoundsSpeed() throws Exception {
		MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
		menu.keyPressed(-2);
		menu.keyPressed(-5);
		SettingCanvas settings = Phone.waitFor(SettingCanvas.class);
		settings.keyPressed(-1);
		// Right steps the speed through 1 to 3 and wraps to 1; left wraps from 1 back to 3.
		while (settings.getDifficulty() != 3) {
			settings.keyPressed(-4);
		}
		settings.keyPressed(-4);
		assertEquals(1, settings.getDifficulty());
		settings.keyPressed(-3);
		assertEquals(3, settings.getDifficulty());
		// Digit 8 moves to the sound row and digit 4 switches sound off in the MIDlet's shared
		// GameUtil.
		settings.keyPressed(Canvas.KEY_NUM8);
		settings.keyPressed(Canvas.KEY_NUM4);
		assertFalse((Boolean) Phone.get(Phone.midlet.gameUtil, "soundEnabled"));
		settings.keyPressed(-6);
		Phone.waitFor(MenuCanvas.class).keyPressed(-1);

		FlighterGame game = startRound();
		// The speed chosen in settings carries into the next round.
		assertEquals(3, game.speedLevel);
		// Clearing sound first shows that, with sound off, the crash loads nothing.
		Phone.set(Phone.midlet.gameUtil, "sound", null);
		crash(game);
		assertNull(Phone.get(Phone.midlet.gameUtil, "sound"));
		quitToMenu(game);
	}

	@Test
	public void job10NameEntrySavesTheNameWithSpeedAndScore() throws Exception {
		FlighterGame game = startRound();
		game.keyPressed(-7);
		game.keyPressed(-2);
		game.score = 9999;
		game.keyPressed(-5);
		NameEntryScreen name = Phone.waitFor(NameEntryScreen.class);
		// The left soft key on an empty name saves nothing, so the screen is still current after
		// 300 ms.
		name.keyPressed(-6);
		Thread.sleep(300);
		assertSame(name, Phone.current());

		name.keyPressed(-1);
		name.keyPressed(-3);
		name.keyPressed(Canvas.KEY_NUM5);
		name.keyPressed(-4);
		name.keyPressed(-5);
		name.keyPressed(Canvas.KEY_NUM8);
		name.keyPressed(-5);
		name.keyPressed(-7);
		name.keyPressed(-6);
		Phone.waitFor(MenuCanvas.class);
		// The saved row holds the name 05 with the round's speed and score, and as the best score
		// it comes first of the five rows.
		String[][] rows = Phone.savedScores();
		assertEquals(5, rows.length);
		assertArrayEquals(new String[] { "05", Integer.toString(game.speedLevel), "9999", "" }, rows[0]);
	}

	@Test
	public void job11RankingSeedsAnEmptyStoreAndShowsSavedScores() throws Exception {
		// With the store gone, opening the ranking seeds five default rows.
		RecordStore.deleteRecordStore("taxis");
		MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
		for (int i = 0; i < 3; i++) {
			menu.keyPressed(-2);
		}
		menu.keyPressed(-5);
		RankCanvas rank = Phone.waitFor(RankCanvas.class);
		String[][] shown = (String[][]) Phone.get(rank, "scores");
		assertEquals(5, Phone.savedScores().length);
		for (int i = 0; i < 5; i++) {
			assertArrayEquals(new String[] { "USER", "0", "0", "memo" }, shown[i]);
		}
		rank.keyPressed(-7);
		Phone.waitFor(MenuCanvas.class);

		GameUtil util = new GameUtil();
		util.openRecordStore("taxis", false);
		// With null as the store the row goes to the store openRecordStore opened; scoring 99, it
		// tops the ranking when the screen is opened again.
		util.updateRecordRow(null, new String[] { "ZED", "3", "99", "" }, 3, 5, 1);
		util.closeRecordStore();
		menu.keyPressed(-5);
		Phone.waitFor(RankCanvas.class);
		assertArrayEquals(new String[] { "ZED", "3", "99", "" }, ((String[][]) Phone.get(rank, "scores"))[0]);
		// Digit 5 leaves the ranking as the right soft key did, and three ups restore the first
		// entry.
		rank.keyPressed(Canvas.KEY_NUM5);
		Phone.waitFor(MenuCanvas.class);
		for (int i = 0; i < 3; i++) {
			menu.keyPressed(-1);
		}
	}
}
