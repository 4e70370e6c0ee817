/*
 * Runs one round of a vertical scrolling shooter on a MIDP Canvas. paint calls the draw methods in
 * a fixed order, and each one also moves its sprites, tests collisions and updates score, so the
 * game logic runs inside painting. Shared fields carry state between them: a collision in
 * drawEnemies or drawStones sets hitPaused, drawPlayer then runs drawHitAnimation, and that ends
 * either in defeated or in the shielded respawn of drawFlash. The state "WAIT" in nextState
 * freezes motion and shows the menus. keyPressed steers, fires and picks menu entries by writing
 * nextState and hintText.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlighterGame extends GameCanvas {

	private Image[] bulletImages;
	/**
	 * Ring of bullet sprites reused in turn; a shot moves the slot at bulletIndex to the player
	 * instead of allocating a new sprite.
	 */
	private SlideSprite[] bullets;
	/**
	 * Next slot to launch, wrapped modulo bulletCount after each shot, so with 25 bullets it runs
	 * 0 to 24 and back to 0.
	 */
	private int bulletIndex;
	private int bulletLimit;
	private int bulletCount;

	public int score;
	/**
	 * Score kept when the end-of-round menu is left, and restored when a defeated round is
	 * restarted.
	 */
	private int savedScore;
	public int speedLevel;
	/**
	 * Weapon level from -1 to 1. Values 0 and 1 index bulletImages, and -1 draws a two-colour line
	 * instead. It also sets how many hits enemies and stones take.
	 */
	private int powerLevel;
	private int maxTries;
	/**
	 * Collisions the shield can still absorb: 2 after a shield item, 9999 during the respawn
	 * flash.
	 */
	private int invincibleTimer;
	/**
	 * Combo step from 0 to 2, advanced each time the energy bar fills; it also picks the bar
	 * colour.
	 */
	private int comboLevel;
	/**
	 * Direction passed to player.move each frame: 0 to 3 while a key is held, -1 after any key is
	 * released.
	 */
	private int moveDirection;
	private int bonusX;
	private int bonusY;
	/**
	 * Starts at 1 and grows by one every 1200 elapsed ticks. It is added to every score gain and
	 * to the falling speed of enemies, stones and items.
	 */
	private int scoreMultiplier;
	public int difficulty;

	/**
	 * -1 until drawHud sees the first non-zero clock value. Resuming from a menu rewrites it so
	 * that elapsed continues from its paused value.
	 */
	private int startTime;
	/**
	 * Frames shown so far of the bonus effect; 0 means the next frame captures its centre.
	 */
	private int bonusTimer;
	public int elapsed;
	/**
	 * Whole steps of the energy bar; drawHud resets it to 0 when the bar reaches 50.
	 */
	private int energy;
	/**
	 * Countdown of the explosion animation; each collision resets it to 8.
	 */
	private int hitTimer;

	private Image[] explosionImages;
	private Image[] playerImages;
	private int playerFrame;
	private PlayerSprite player = null;
	private Image[] titleImages;
	private int menuCursor;

	private Image[] enemyImages;
	private ReversePatrolSprite[] enemies;
	private int enemyLaneCount;
	private int enemyCount;
	private Image[] xyImages;
	private ScrollSprite[] xys;
	private int xyCount;
	private int xyLanes;
	private Image[] stoneImages;

	private PatrolSprite[] stones;
	private int stoneCount;
	private int stoneLanes;

	private int typeLanes;
	private int typeCount;
	private TargetSprite[] types;

	private Image[] typeImages;
	private int hitFlag;
	/**
	 * Value of seconds when a screen-clear item was taken, or -1 when none is active.
	 */
	private int flashStartSecond;
	/**
	 * Countdown of the respawn flash, from 16 down to 0 or below.
	 */
	private int flashFrame;

	private boolean finished;
	private boolean gameOver;
	private boolean defeated;
	/**
	 * True during the respawn flash; enemy and stone collisions are skipped while it is set.
	 */
	private boolean hurt;
	private boolean bonusActive;
	/**
	 * Set when the combo reaches 2. Cleared by any unshielded collision.
	 */
	private boolean autoFire;
	private boolean shielded;
	/**
	 * True while the explosion plays; drawPlayer draws it instead of the player.
	 */
	private boolean hitPaused;
	/**
	 * Set by the screen-clear item. It stops scrolling, spawning and sprite motion until drawHud
	 * sees seconds move more than 3 away from flashStartSecond.
	 */
	private boolean flashing;

	private Image[] hudImages;

	public FlighterGame(GameUtil gameUtility) {
		super(gameUtility);
		typeImages = new Image[5];
		stoneImages = new Image[5];
		playerImages = new Image[2];
		bulletImages = new Image[2];
		xyImages = new Image[3];
		enemyImages = new Image[3];
		hudImages = new Image[2];
		explosionImages = new Image[4];
		titleImages = new Image[2];

		playerFrame = 0;
		moveDirection = -1;
		powerLevel = 0;
		bulletIndex = 0;
		bonusTimer = 0;
		energy = 0;
		comboLevel = 0;
		bonusX = 0;
		bonusY = 0;
		// Upper limit for the life count when a full combo cycle adds a life.
		maxTries = 30;

		// These counts size the sprite arrays built by the load methods, so they must be set
		// before loadAllImages runs.
		bulletCount = 25;
		stoneCount = 13;
		typeCount = 2;
		xyCount = 2;
		enemyCount = 2;
		bulletLimit = 25;
		stoneLanes = 13;
		typeLanes = 2;
		xyLanes = 2;
		enemyLaneCount = 2;

		menuCursor = 0;
		savedScore = 0;
		hitFlag = 0;
		startTime = -1;
		flashStartSecond = -1;
		invincibleTimer = 0;
		// 8 is the first frame of drawHitAnimation.
		hitTimer = 8;
		flashFrame = 16;
		scoreMultiplier = 1;

		gameOver = false;
		finished = false;
		defeated = false;
		autoFire = false;
		flashing = false;
		shielded = false;
		bonusActive = false;
		hurt = false;
		hitPaused = false;

		score = 0;
		speedLevel = 2;
		elapsed = 0;
		difficulty = 1;
		// Called last, because the loaders need the counts above and the image arrays already
		// allocated.
		loadAllImages();
	}

	public void drawHud(Graphics g) {
		if (!player.hit && !gameOver && !finished && !nextState.equals("WAIT")) {
			// Tick count built from minutes, seconds and tick. For example, minutes 1, seconds 5
			// and tick 3 give (60 + 5) * 10 + 3 = 653. The first non-zero tick sets startTime ten
			// below it, so elapsed starts at 10.
			int tt = (minutes * 60 + seconds) * 10 + tick;
			if (tt != 0 && startTime == -1)
				startTime = tt - 10;
			elapsed = tt - startTime;
			// Adds speedLevel plus scoreMultiplier, for example 2 + 1 = 3. The check depends only
			// on elapsed, so every paint that sees a multiple of 5 adds again.
			if (elapsed % 5 == 0)
				score += 1 * speedLevel + scoreMultiplier;
			if (elapsed % 1200 == 0)
				scoreMultiplier++;
			// The round ends after 36000 elapsed ticks, or when the life count equals maxTries.
			if ((elapsed >= 36000) || (player.hitLimit == maxTries)) {
				gameOver = true;
			}
			if (player.hitLimit == maxTries || comboLevel == 2)
				g.setColor(255, 0, 0);
			else if (comboLevel == 1)
				g.setColor(0, 255, 0);
			else if (comboLevel == 0)
				g.setColor(128, 128, 0);
			// One energy step is added on each paint where tick is a multiple of 10.
			if (tick % 10 == 0)
				energy++;
			// The bar width combines whole steps and the current tick. For example, energy
			// 4 and tick 9 give 49. At 50 the bar empties, and the combo goes 0 to 1 to 2
			// (auto-fire on) and then back to 0, which grants one life up to maxTries.
			int a = energy * 10 + tick;
			// a full bar advances the combo level
			if (a >= 50) {
				energy = 0;
				comboLevel++;
				if (comboLevel >= 3) {
					comboLevel = 0;
					if (player.hitLimit < maxTries)
						player.hitLimit += 1;
				} else if (comboLevel == 2)
					autoFire = true;
			}
			// The bar starts at x = 60 near the bottom edge and its width is the value a.
			g.fillRect(60, height - 12, a, 6);
		}
		g.drawImage(hudImages[0], 85, height - 9, Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(255, 255, 255);
		g.drawImage(playerImages[1], 15, 13, Graphics.HCENTER | Graphics.VCENTER);
		// The life count is padded to two digits, for example 7 shows as ":07". Negative counts
		// show ":00".
		if (player.hitLimit >= 10)
			g.drawString(":" + Integer.toString(player.hitLimit), 25, 5, 0);
		else if (player.hitLimit >= 0)
			g.drawString(":0" + Integer.toString(player.hitLimit), 25, 5, 0);
		else
			g.drawString(":00", 25, 5, 0);
		g.drawString("\u65f6\u95f4: " + store.formatCentiseconds(elapsed), width / 2 - 20, 5, 0);
		// At weapon level -1 there is no image to index, so the icon is drawn as two short lines
		// in the same colours as the line-shaped bullets.
		if (powerLevel == -1) {
			g.setColor(215, 215, 255);
			g.drawLine(width - 10, 3, width - 10, 7);
			g.setColor(215, 0, 64);
			g.drawLine(width - 10, 7, width - 10, 8);
		} else
			g.drawImage(bulletImages[powerLevel], width - 15, 10, Graphics.HCENTER | Graphics.VCENTER);
		// The flash lasts while seconds stays within 3 of the second it started on.
		if (Math.abs(seconds - flashStartSecond) > 3) {
			flashStartSecond = -1;
			flashing = false;
		}
		drawButtons(g, 0, 3);
	}

	/*
	 * drawBackground : draw the background for the game
	 */
	@Override
	protected void drawBackground(Graphics g) {
		// The star field scrolls only while play runs and no screen-clear flash is active.
		if (!nextState.equals("WAIT") && !flashing)
			advanceColumns();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, height);
		g.setColor(255, 255, 255);
		for (int i = 0; i < height; i++) {
			// columns holds one x per screen row; -1 means that row has no star, otherwise one
			// pixel is drawn at x - 1.
			int x = columns[i];
			if (x != -1)
				g.drawLine(x - 1, i, x - 1, i);
		}
	}

	protected void drawHitAnimation(Graphics g) {
		if (nextState.equals("WAIT"))
			return;
		// hitTimer counts down from 8, showing each of the four explosion images for two frames.
		// At 0 or below, a negative life count sets defeated; otherwise the player enters the
		// shielded respawn flash.
		if (hitTimer == 8 || hitTimer == 7)
			g.drawImage(explosionImages[0], player.x, player.y, Graphics.HCENTER | Graphics.VCENTER);
		else if (hitTimer == 5 || hitTimer == 6)
			g.drawImage(explosionImages[1], player.x, player.y, Graphics.HCENTER | Graphics.VCENTER);
		else if (hitTimer == 4 || hitTimer == 3)
			g.drawImage(explosionImages[2], player.x, player.y, Graphics.HCENTER | Graphics.VCENTER);
		else if (hitTimer == 1 || hitTimer == 2) {
			g.drawImage(explosionImages[3], player.x, player.y, Graphics.HCENTER | Graphics.VCENTER);
		} else if (hitTimer <= 0) {
			// Clearing hitPaused makes drawPlayer stop calling this method, so the branch that
			// ends the explosion runs once.
			hitPaused = false;
			if (player.hitLimit < 0) {
				player.reset();
				player.hit = true;
				defeated = true;
			} else {
				hurt = true;
				flashFrame = 16;
				shielded = true;
				invincibleTimer = 9999;
			}
		}
		// The countdown runs after drawing, so 8 is shown on the first frame after a collision.
		hitTimer--;
	}

	public void drawMenu(Graphics g) {
		// Draws nothing while play runs normally. It draws only during "WAIT" or once the round
		// has ended.
		if (!nextState.equals("WAIT") && !defeated && !finished && !gameOver)
			return;
		// Pause menu with three entries; the entry at menuCursor is drawn yellow. Entries 0, 1 and
		// 2 match the help, settings and resume choices in keyPressed.
		if (hintText.equals("LEFT_KEY")) {
			g.setColor(255, 0, 0);
			g.drawRect((width / 2 - 70), (height / 2) - 50, width / 2 + 50, height / 2 - 10);
			g.drawString("   \u8bf7 \u9009 \u62e9   ", width / 2, height / 2 - 40, Graphics.HCENTER | Graphics.TOP);
			if (menuCursor == 0)
				g.setColor(255, 255, 0);
			else
				g.setColor(255, 255, 255);
			g.drawString("\u6e38  \u620f  \u5e2e  \u52a9", width / 2, height / 2 - 20, Graphics.HCENTER | Graphics.TOP);
			if (menuCursor == 1)
				g.setColor(255, 255, 0);
			else
				g.setColor(255, 255, 255);
			g.drawString("\u6e38  \u620f  \u8bbe  \u7f6e", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
			if (menuCursor == 2)
				g.setColor(255, 255, 0);
			else
				g.setColor(255, 255, 255);
			g.drawString("\u7ee7  \u7eed  \u6e38  \u620f", width / 2, height / 2 + 20, Graphics.HCENTER | Graphics.TOP);
		} else if (hintText.equals("RIGHT_KEY") || defeated || finished || gameOver) {
			if (gameOver)
				g.drawImage(titleImages[0], width / 2, height / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
			else {
				g.setColor(255, 0, 0);
				g.drawRect((width / 2 - 70), (height / 2) - 50, width / 2 + 50, height / 2 - 10);
				if (defeated)
					g.drawImage(titleImages[1], width / 2, height / 2 - 50, Graphics.HCENTER | Graphics.VCENTER);
				else
					g.drawString("   \u8bf7 \u9009 \u62e9   ", width / 2, height / 2 - 40, Graphics.HCENTER | Graphics.TOP);
			}
			if (!gameOver) {
				if (menuCursor == 0)
					g.setColor(255, 255, 0);
				else
					g.setColor(255, 255, 255);
				g.drawString("\u7ee7  \u7eed  \u6e38  \u620f", width / 2, height / 2 - 10, Graphics.HCENTER | Graphics.TOP);
				if (menuCursor == 1)
					g.setColor(255, 255, 0);
				else
					g.setColor(255, 255, 255);
				g.drawString("\u9000  \u51fa  \u6e38  \u620f", width / 2, height / 2 + 10, Graphics.HCENTER | Graphics.TOP);
			} else {
				// With game over the cursor is held at 1, so confirming takes the exit branch in
				// keyPressed.
				menuCursor = 1;
			}
		}
		drawButtons(g, 1, 3);
	}

	protected void drawBullets(Graphics g) {
		// With auto-fire, the next ring slot is moved to the player on every frame, and all
		// bullets are drawn and advanced.
		if (autoFire) {
			if (player.hit || gameOver || finished || nextState.equals("WAIT"))
				return;
			// automatic fire: launch the next bullet every frame
			if (bullets[bulletIndex] != null) {
				bullets[bulletIndex].setPosition(player.x, player.y - 2);
			}
			bulletIndex = (bulletIndex + 1) % bulletCount;
			for (int j = 0; j < bulletCount; j++) {
				// The phase follows the current weapon level, so bullets already in flight change
				// with it.
				bullets[j].setPhase(powerLevel);
				int x = bullets[j].x;
				int y = bullets[j].y;
				// Level -1 has no bullet image, so it is drawn as a light line with a red tip.
				if (powerLevel == -1) {
					g.setColor(215, 215, 255);
					g.drawLine(x, y - 5, x, y - 1);
					g.setColor(215, 0, 64);
					g.drawLine(x, y - 1, x, y);
				} else
					g.drawImage(bulletImages[powerLevel], bullets[j].x, bullets[j].y - 10,
							Graphics.HCENTER | Graphics.VCENTER);
				if (!nextState.equals("WAIT"))
					bullets[j].advance();
			}
		} else {
			if (player.hit || gameOver || finished || nextState.equals("WAIT"))
				return;
			for (int i = 0; i < bulletCount; i++)
				bullets[i].reset();
		}
	}

	protected void drawBonus(Graphics g) {
		if (nextState.equals("WAIT"))
			return;
		// The bonus lasts n = 10 frames. The first frame fixes its centre at the player. Every
		// frame clears all stones and enemies, and the last one adds 10 to the score.
		if (bonusActive) {
			int x = bonusX;
			int y = bonusY;
			int r = 50;
			int n = 10;
			if (bonusTimer == 0) {
				x = bonusX = player.x;
				y = bonusY = player.y;
			}
			bonusTimer++;
			// bonusTimer goes 1 to 9 while drawing. At 10 the bonus ends before anything else is
			// drawn.
			if (bonusTimer >= n) {
				bonusTimer = 0;
				bonusActive = false;
				score += 10;
				return;
			}
			for (int j = 0; j < stoneCount; j++)
				stones[j].reset();
			for (int j = 0; j < enemyCount; j++)
				enemies[j].reset();
			// The inner loop runs bonusTimer times, so the four corner images, 50 pixels out from
			// the centre, are drawn more often as the bonus goes on.
			for (int i = 0; i < bonusTimer; i++) {
				if (bonusTimer < n) {
					store.drawOrbitingImage(g, i, n, x + r, y - r, 90, 0, hudImages[1]);
					store.drawOrbitingImage(g, i, n, x + r, y + r, 90, 2, hudImages[1]);
					store.drawOrbitingImage(g, i, n, x - r, y + r, 90, 4, hudImages[1]);
					store.drawOrbitingImage(g, i, n, x - r, y - r, 90, 6, hudImages[1]);
				}
			}
		}
	}

	protected void drawEnemies(Graphics g) {
		// On each running frame one lane picked with store.randomValue may respawn, but only once
		// its enemy has dropped below the screen.
		if (!nextState.equals("WAIT") && !finished && !gameOver && !flashing) {
			int i = store.randomValue(2, enemyLaneCount);
			int r = store.randomValue(2, 3);
			// Values of r other than 2 respawn at the top. r == 2 respawns below the screen only
			// once seconds reaches 10, and those enemies retreat instead of advancing. spare also
			// indexes enemyImages, which holds three images.
			if (enemies[i].y > height && seconds >= 0 && r != 2) {
				enemies[i].stepX = -enemies[i].stepX;
				enemies[i].setPosition(store.randomValue(2, width + 20), 0);
				enemies[i].spare = r;
			} else if (enemies[i].y > height && seconds >= 10 && r == 2) {
				enemies[i].stepX = -enemies[i].stepX;
				enemies[i].setPosition(store.randomValue(2, width + 20), height + 10);
				enemies[i].spare = r;
			}
		}
		for (int i = 0; i < enemyCount; i++) {
			// Falling speed is speedLevel * 4 + scoreMultiplier, for example 2 * 4 + 1 = 9.
			enemies[i].stepY = speedLevel * 4 + scoreMultiplier;
			// A stronger weapon needs fewer hits: level -1 sets 3, level 0 sets 2 and level 1 sets
			// 1.
			if (powerLevel < 0)
				enemies[i].setHitLimit(3);
			else if (powerLevel == 0)
				enemies[i].setHitLimit(2);
			else if (powerLevel == 1)
				enemies[i].setHitLimit(1);
			// The player is probed at its centre and at four corners 8 pixels out. Collisions are
			// ignored during the explosion and the respawn flash.
			if (!gameOver && !finished && !hitPaused && !hurt && (enemies[i].hitTest(player.x - 8, player.y - 8)
					|| enemies[i].hitTest(player.x + 8, player.y + 8)
					|| enemies[i].hitTest(player.x + 8, player.y - 8)
					|| enemies[i].hitTest(player.x - 8, player.y + 8) || enemies[i].hitTest(player.x, player.y))) {
				store.playSound("/sound/bomb.ott", 1);
				g.drawImage(stoneImages[4], enemies[i].x, enemies[i].y, Graphics.HCENTER | Graphics.VCENTER);
				score += 1 * speedLevel + scoreMultiplier;
				enemies[i].reset();
				// A shield absorbs the collision and comes off when its count reaches 0; a shield
				// item's 2 covers two collisions.
				if (shielded) {
					invincibleTimer--;
					if (invincibleTimer == 0)
						shielded = false;
				} else {
					// An unshielded collision lowers the weapon level (not below -1) and the life
					// count, starts the explosion, stops auto-fire and takes up to 10 energy
					// steps.
					powerLevel--;
					if (powerLevel < -1)
						powerLevel = -1;
					player.hitLimit--;
					hitPaused = true;
					hitTimer = 8;
					autoFire = false;
					if (energy > 10)
						energy -= 10;
					else
						energy = 0;
				}
			}
			// The break lets each enemy stop at most one bullet per frame.
			for (int j = 0; j < bulletCount; j++) {
				if (enemies[i].hitTest(bullets[j].x, bullets[j].y)
						|| enemies[i].hitTest(bullets[j].x, bullets[j].y - 5)) {
					bullets[j].reset();
					break;
				}
			}
			// While the sprite reports hit it is drawn as the explosion image and scores again on
			// every frame it stays hit.
			if (!enemies[i].hit)
				g.drawImage(enemyImages[enemies[i].spare], enemies[i].x, enemies[i].y,
						Graphics.HCENTER | Graphics.VCENTER);
			else {
				score += 1 * speedLevel + scoreMultiplier;
				g.drawImage(stoneImages[4], enemies[i].x, enemies[i].y, Graphics.HCENTER | Graphics.VCENTER);
			}
			// Enemies with spare 2 entered from below the screen, so they retreat rather than
			// advance.
			if (!nextState.equals("WAIT") && !flashing && enemies[i].spare != 2)
				enemies[i].advance();
			else if (!nextState.equals("WAIT") && !flashing && enemies[i].spare == 2)
				enemies[i].retreat();
		}
	}

	protected void drawFlash(Graphics g) {
		if (nextState.equals("WAIT"))
			return;
		// flashFrame 16 and 15 show the player rising from the bottom centre. Frame 15 also places
		// the player there. Later frames draw the player only on pairs of frames, which makes it
		// blink.
		if (flashFrame == 16)
			g.drawImage(playerImages[0], width / 2, height - 5, Graphics.HCENTER | Graphics.VCENTER);
		else if (flashFrame == 15) {
			g.drawImage(playerImages[0], width / 2, height - 10, Graphics.HCENTER | Graphics.VCENTER);
			player.setPosition(width / 2, height - 10);
		} else if (flashFrame == 12 || flashFrame == 11 || flashFrame == 8 || flashFrame == 7 || flashFrame == 4
				|| flashFrame == 3) {
			g.drawImage(playerImages[0], player.x, player.y, Graphics.HCENTER | Graphics.VCENTER);
		} else if (flashFrame <= 0) {
			hurt = false;
			shielded = false;
			invincibleTimer = 0;
		}
		flashFrame--;
	}

	protected void drawPlayer(Graphics g) {
		// The explosion comes first, then the respawn flash, during which the player can still
		// move. A defeated player is not drawn.
		if (hitPaused)
			drawHitAnimation(g);
		else if (hurt) {
			drawFlash(g);
			if (!nextState.equals("WAIT"))
				player.move(moveDirection);
		} else if (!player.hit) {
			g.drawImage(playerImages[playerFrame], player.x, player.y, Graphics.HCENTER | Graphics.VCENTER);
			// typeImages[4] is drawn over the player as the shield mark.
			if (shielded)
				g.drawImage(typeImages[4], player.x, player.y, Graphics.HCENTER | Graphics.VCENTER);
			if (!nextState.equals("WAIT"))
				player.move(moveDirection);
		}
	}

	protected void drawStones(Graphics g) {
		if (!nextState.equals("WAIT") && !finished && !gameOver && !flashing) {
			// Respawn lanes are picked only from the first half of the array, stoneLanes / 2.
			int i = store.randomValue(2, stoneLanes / 2);
			int r = store.randomValue(2, 4);
			if (stones[i].y > height && seconds >= 0) {
				stones[i].stepX = -stones[i].stepX;
				stones[i].setPosition(store.randomValue(2, width + 20), 0);
				stones[i].spare = r;
			}
		}
		// Each stone goes through the same steps as an enemy in drawEnemies: speed, hit limit,
		// player collision, bullet collision, drawing and motion.
		for (int i = 0; i < stoneCount; i++) {
			stones[i].stepY = speedLevel * 4 + scoreMultiplier;
			if (powerLevel < 0)
				stones[i].setHitLimit(3);
			else if (powerLevel == 0)
				stones[i].setHitLimit(2);
			else if (powerLevel == 1)
				stones[i].setHitLimit(1);
			if (!gameOver && !finished && !hitPaused && !hurt && (stones[i].hitTest(player.x - 8, player.y - 8)
					|| stones[i].hitTest(player.x + 8, player.y + 8) || stones[i].hitTest(player.x + 8, player.y - 8)
					|| stones[i].hitTest(player.x - 8, player.y + 8) || stones[i].hitTest(player.x, player.y))) {
				store.playSound("/sound/bomb.ott", 1);
				g.drawImage(stoneImages[4], stones[i].x, stones[i].y, Graphics.HCENTER | Graphics.VCENTER);
				score += 1 * speedLevel + scoreMultiplier;
				stones[i].reset();
				if (shielded) {
					invincibleTimer--;
					if (invincibleTimer == 0)
						shielded = false;
				} else {
					powerLevel--;
					if (powerLevel < -1)
						powerLevel = -1;
					player.hitLimit--;
					hitPaused = true;
					hitTimer = 8;
					autoFire = false;
					if (energy > 10)
						energy -= 10;
					else
						energy = 0;
				}
			}
			for (int j = 0; j < bulletCount; j++) {
				if (stones[i].hitTest(bullets[j].x, bullets[j].y)
						|| stones[i].hitTest(bullets[j].x, bullets[j].y - 5)) {
					bullets[j].reset();
					break;
				}
			}
			// stoneImages[4] is the explosion image, also used for enemy hits and collisions.
			if (!stones[i].hit)
				g.drawImage(stoneImages[stones[i].spare], stones[i].x, stones[i].y,
						Graphics.HCENTER | Graphics.VCENTER);
			else {
				score += 1 * speedLevel + scoreMultiplier;
				g.drawImage(stoneImages[4], stones[i].x, stones[i].y, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (!nextState.equals("WAIT") && !flashing)
				stones[i].advance();
		}
	}

	public void drawTypes(Graphics g) {
		if (!nextState.equals("WAIT") && !finished && !gameOver && seconds % 5 == 0 && !flashing) {
			int i = store.randomValue(2, typeLanes);
			int r = store.randomValue(2, 4);
			// A spawn needs seconds to be a multiple of both 5 and 4, so it can only happen on
			// multiples of 20, and a second random roll must also be 0.
			if (store.randomValue(2, typeLanes) == 0 && seconds % 4 == 0) {
				if (types[i].y > height) {
					types[i].stepX = -types[i].stepX;
					types[i].setPosition(store.randomValue(2, width + 20), 0);
					types[i].spare = r;
				}
			}
		}
		// Item pickups use checkHit and are not held back by the explosion or the respawn flash.
		for (int i = 0; i < typeCount; i++) {
			types[i].stepY = speedLevel * 4 + scoreMultiplier;
			if (!gameOver && !finished
					&& (types[i].checkHit(player.x - 8, player.y - 8) || types[i].checkHit(player.x + 8, player.y + 8)
							|| types[i].checkHit(player.x + 8, player.y - 8)
							|| types[i].checkHit(player.x - 8, player.y + 8) || types[i].checkHit(player.x, player.y))) {
				// each item type grants a different effect
				if (types[i].spare == 0) {
					// Power item: weapon level rises by one, up to 1.
					score += 3 * speedLevel + scoreMultiplier;
					powerLevel++;
					if (powerLevel > 1)
						powerLevel = 1;
				} else if (types[i].spare == 1) {
					score += 2 * speedLevel + scoreMultiplier;
					// Screen-clear item: the screen is filled yellow and flashing freezes spawning
					// and motion, until drawHud ends it.
					flashing = true;
					flashStartSecond = seconds;
					g.setColor(255, 255, 0);
					g.setClip(0, 0, width, height);
					g.fillRect(0, 0, width, height);
				} else if (types[i].spare == 2) {
					score += 1 * speedLevel + scoreMultiplier;
					// Shield item: absorbs the next two collisions.
					shielded = true;
					invincibleTimer = 2;
				} else if (types[i].spare == 3) {
					score += 4 * speedLevel + scoreMultiplier;
					// Bonus item: drawBonus clears enemies and stones for ten frames.
					bonusActive = true;
				}
				// The item is reset after pickup, so it is collected only once.
				types[i].reset();
			}
			g.drawImage(typeImages[types[i].spare], types[i].x, types[i].y, Graphics.HCENTER | Graphics.VCENTER);
			if (!nextState.equals("WAIT") && !flashing)
				types[i].advance();
		}
	}

	protected void drawXys(Graphics g) {
		// These sprites are only drawn and moved, with no collision.
		if (!nextState.equals("WAIT") && !finished && !gameOver && !flashing) {
			int i = store.randomValue(2, xyLanes);
			int r = store.randomValue(2, 3);
			if (xys[i].y > height && seconds >= 0) {
				// Even lanes restart at -40 and odd lanes at -60, so the two sprites stay
				// staggered.
				if (i % 2 == 0)
					xys[i].setPosition(store.randomValue(2, width + 5), -40);
				else
					xys[i].setPosition(store.randomValue(2, width + 5), -60);
				xys[i].spare = r;
			}
		}
		for (int i = 0; i < xyCount; i++) {
			g.drawImage(xyImages[xys[i].spare], xys[i].x, xys[i].y, Graphics.HCENTER | Graphics.VCENTER);
			if (!nextState.equals("WAIT") && !flashing)
				xys[i].advance();
		}

	}

	/*
	 * hideNotify : Called when canvas is hidden.
	 * Show we extend it to stop the game's actions in
	 * its defualt implementation
	 */
	@Override
	protected void hideNotify() {
		nextState = "WAIT";
	}

	/**
	 * Clears round state and then starts the respawn flash with a 9999-collision shield, so a new
	 * round opens with the entry animation. bullets and stones must already exist, so this runs
	 * only after loadAllImages.
	 */
	protected void resetGame() {
		scoreMultiplier = 1;
		startTime = -1;
		flashStartSecond = -1;
		hitTimer = 8;
		defeated = false;
		gameOver = false;
		finished = false;
		score = 0;
		savedScore = 0;
		menuCursor = 0;
		elapsed = 0;
		invincibleTimer = 0;
		if (player != null) {
			// A new round starts with 3 lives.
			player.hitLimit = 3;
			player.hit = false;
			player.reset();
		}
		for (int i = 0; i < bullets.length; i++)
			if (bullets[i] != null)
				bullets[i].reset();
		for (int i = 0; i < stones.length; i++)
			if (stones[i] != null)
				stones[i].reset();
		hitPaused = false;
		hurt = true;
		flashFrame = 16;
		shielded = true;
		invincibleTimer = 9999;
	}

	/**
	 * Each action accepts a negative device code or the keypad code: 50, 56, 52 and 54 are '2',
	 * '8', '4' and '6', and 53 is '5'. moveDirection holds the direction 0-3 passed to
	 * player.move, and -1 means none.
	 */
	protected void keyPressed(int keyCode) {
		if (!nextState.equals("WAIT") && !player.hit && !finished && !gameOver) {
			// steering and firing while the game runs
			if (keyCode == -1 || keyCode == Canvas.KEY_NUM2)
				moveDirection = 0;
			else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8)
				moveDirection = 1;
			else if (keyCode == -3 || keyCode == Canvas.KEY_NUM4)
				moveDirection = 2;
			else if (keyCode == -4 || keyCode == Canvas.KEY_NUM6)
				moveDirection = 3;
			else if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
				// Manual fire: the current ring slot is moved to the player and the index wraps to
				// the next slot.
				if (bullets[bulletIndex] != null)
					bullets[bulletIndex].setPosition(player.x, player.y - 2);
				bulletIndex = (bulletIndex + 1) % bulletCount;
			}
		} else if (!player.hit && !finished && !gameOver) {
			// navigation of the pause menus
			if (nextState.equals("WAIT")) {
				if (hintText.equals("LEFT_KEY")) {
					if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
						if (menuCursor > 0)
							menuCursor--;
						else
							menuCursor = 2;
					} else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
						if (menuCursor < 2)
							menuCursor++;
						else
							menuCursor = 0;
					} else if (keyCode != -3 && keyCode != Canvas.KEY_NUM4 && keyCode != -4 && keyCode != Canvas.KEY_NUM6) {
						if (keyCode == -6 || keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
							if (menuCursor == 0) {
								nextState = "TURN_TO_HELP";
							} else if (menuCursor == 1) {
								nextState = "TURN_TO_SET";
								menuCursor = 0;
							} else if (menuCursor == 2) {
								nextState = "RETURN";
								hintText = "";
								// Rewinds startTime so elapsed carries on from its paused value.
								// For example, a clock value of 800 and elapsed 300 give startTime
								// 500.
								startTime = (minutes * 60 + seconds) * 10 + tick - elapsed;
								menuCursor = 0;
							}
						} else if (keyCode == -7) {
							nextState = "RETURN";
							hintText = "";
							startTime = (minutes * 60 + seconds) * 10 + tick - elapsed;
							menuCursor = 0;
						}
					}
				} else if (hintText.equals("RIGHT_KEY")) {
					if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
						if (menuCursor > 0)
							menuCursor--;
						else
							menuCursor = 1;
					} else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
						if (menuCursor < 1)
							menuCursor++;
						else
							menuCursor = 0;
					} else if (keyCode == -6 || keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
						if (menuCursor == 0) {
							nextState = "RETURN";
							hintText = "";
							startTime = (minutes * 60 + seconds) * 10 + tick - elapsed;
						} else if (menuCursor == 1) {
							// Leaving with a score above 10 opens the info screen; otherwise it
							// goes back to the main menu.
							if (score > 10)
								nextState = "TURN_TO_INFO";
							else
								nextState = "BACK_TO_MENU";
							hintText = "";
							menuCursor = 0;
						}
					} else if (keyCode == -7) {
						nextState = "RETURN";
						hintText = "";
						startTime = (minutes * 60 + seconds) * 10 + tick - elapsed;
						menuCursor = 0;
					}
				}
			}
		} else if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
			// end-of-game menu
			if (menuCursor > 0)
				menuCursor--;
			else
				menuCursor = 1;
		} else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
			if (menuCursor < 1)
				menuCursor++;
			else
				menuCursor = 0;
		} else if (keyCode == -6 || keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
			// Continue: after game over it opens the info screen, after finishing it starts the
			// next game with the score kept, and after a defeat it restores savedScore and
			// restarts.
			if (menuCursor == 0) {
				if (gameOver) {
					savedScore = score;
					nextState = "TURN_TO_INFO";
				} else if (finished) {
					savedScore = score;
					nextState = "NEXT_GAME";
				} else if (defeated) {
					score = savedScore;
					nextState = "RESTART_GAME";
				} else {
					nextState = "RETURN";
				}
				hintText = "";
			} else if (menuCursor == 1) {
				if (finished) {
					savedScore = score;
					nextState = "TURN_TO_INFO";
				} else if (gameOver) {
					savedScore = score;
					nextState = "TURN_TO_INFO";
				} else if (defeated) {
					if (score > 10)
						nextState = "TURN_TO_INFO";
					else
						nextState = "BACK_TO_MENU";
				} else {
					savedScore = score;
					if (score > 10)
						nextState = "TURN_TO_INFO";
					else
						nextState = "BACK_TO_MENU";
				}
				hintText = "";
				menuCursor = 0;
			}
		}
		if (!defeated && !finished && !gameOver) {
			// The left soft key opens the pause menu only while play runs with no hint shown. Here
			// nextState is "", so the toggle always yields "WAIT".
			if (keyCode == -6 && hintText.equals("") && nextState.equals("")) {
				nextState = nextState.equals("WAIT") ? "" : "WAIT";
				hintText = "LEFT_KEY";
				menuCursor = 0;
			}
			// The right soft key toggles pause: from "WAIT" it resumes, otherwise it pauses with
			// the two-entry menu. The "RETURN" check keeps a resume chosen above from being paused
			// again by the same key.
			if (keyCode == -7 && !nextState.equals("RETURN")) {
				if (hintText.equals("LEFT_KEY"))
					hintText = "";
				else if (!nextState.equals("WAIT"))
					hintText = "RIGHT_KEY";
				nextState = nextState.equals("WAIT") ? "" : "WAIT";
				menuCursor = 0;
			}
		}
		// "RETURN" is used only within this call and ends as "", the running state.
		if (nextState.equals("RETURN"))
			nextState = "";
	}

	protected void keyReleased(int keyCode) {
		// Any release stops movement, even if another direction key is still held.
		moveDirection = -1;
	}

	public void loadBulletImages() {
		// The sprites are created outside the try, so the array exists even if an image fails to
		// load.
		bullets = new SlideSprite[bulletCount];
		for (int i = 0; i < bulletCount; i++)
			bullets[i] = new SlideSprite(width, height);
		try {
			bulletImages[0] = Image.createImage("/bullet/0.png");
			bulletImages[1] = Image.createImage("/bullet/1.png");
		} catch (Exception e) {
			e.printStackTrace();
			// A load failure is only recorded, so the remaining loaders still run. paint then
			// shows the error instead of the game.
			errorText += "Exception:loading bullet images failed";
		}
	}

	public void loadEnemyImages() {
		enemies = new ReversePatrolSprite[enemyCount];
		for (int i = 0; i < enemyCount; i++)
			enemies[i] = new ReversePatrolSprite(width, height);
		try {
			for (int i = 0; i < 3; i++)
				enemyImages[i] = Image.createImage("/enemy/" + Integer.toString(i) + ".png");
		} catch (Exception e) {
			e.printStackTrace();
			errorText += "Exception:loading enemy images failed";
		}
	}

	public void loadPlayerImages() {
		player = new PlayerSprite(width, height);
		try {
			playerImages[0] = Image.createImage("/flighter/0.png");
			playerImages[1] = Image.createImage("/flighter/1.png");
		} catch (Exception e) {
			e.printStackTrace();
			errorText += "Exception:loading flighter images failed";
		}
	}

	public void loadHudImages() {
		try {
			for (int i = 0; i < 2; i++) {
				// One loop loads both title images and both HUD images.
				titleImages[i] = Image.createImage("/title/" + Integer.toString(i) + ".png");
				hudImages[i] = Image.createImage("/other/" + Integer.toString(i) + ".png");
			}
			for (int i = 0; i < 4; i++)
				explosionImages[i] = Image.createImage("/destroy/" + Integer.toString(i) + ".png");

		} catch (Exception e) {
			e.printStackTrace();
			errorText += "Exception:loading other images failed";
		}
	}

	public void loadStoneImages() {
		stones = new PatrolSprite[stoneCount];
		for (int i = 0; i < stoneCount; i++)
			stones[i] = new PatrolSprite(width, height);
		try {
			for (int i = 0; i < 5; i++)
				stoneImages[i] = Image.createImage("/stone/" + Integer.toString(i) + ".png");
		} catch (Exception e) {
			e.printStackTrace();
			errorText += "Exception:loading stone images failed";
		}
	}

	public void loadAllImages() {
		// Each loader allocates its sprite array from the counts set in the constructor, and then
		// loads its images.
		initColumns();
		loadXyImages();
		loadPlayerImages();
		loadBulletImages();
		loadStoneImages();
		loadEnemyImages();
		loadTypeImages();
		loadHudImages();
	}

	public void loadTypeImages() {
		types = new TargetSprite[typeCount];
		for (int i = 0; i < typeCount; i++)
			types[i] = new TargetSprite(width, height);
		try {
			for (int i = 0; i < 5; i++)
				typeImages[i] = Image.createImage("/type/" + Integer.toString(i) + ".png");

		} catch (Exception e) {
			e.printStackTrace();
			errorText += "Exception:loading type images failed";
		}
	}

	public void loadXyImages() {
		xys = new ScrollSprite[xyCount];
		for (int i = 0; i < xyCount; i++)
			xys[i] = new ScrollSprite(width, height);
		try {
			for (int i = 0; i < 3; i++)
				xyImages[i] = Image.createImage("/xy/" + Integer.toString(i) + ".png");

		} catch (Exception e) {
			e.printStackTrace();
			errorText += "Exception:loading xy images failed";
		}
	}

	public void paint(Graphics g) {
		g.setFont(font);
		// Any recorded load error replaces the whole frame with store.showError and sets nextState
		// to "ERROR_EXCEPTION".
		if (errorText.length() > 0) {
			nextState = "ERROR_EXCEPTION";
			store.showError(errorText);
		} else {
			// The order matters: the background is drawn first, items are taken before enemies and
			// stones are tested, drawHud advances the clock and energy, and the menu is drawn over
			// everything.
			drawBackground(g);
			drawXys(g);
			drawPlayer(g);
			drawBullets(g);
			drawTypes(g);
			drawEnemies(g);
			drawStones(g);
			drawBonus(g);
			drawHud(g);
			drawMenu(g);
			// After a defeat the player is reset on every frame until a menu choice changes the
			// state.
			if (!finished && !gameOver && defeated)
				player.reset();
		}
	}

	public void setSpeedLevel(int speedLevel) {
		this.speedLevel = speedLevel;
	}

	public void setEnemies(ReversePatrolSprite[] enemies) {
		// drawEnemies loops up to enemyCount, so the new array needs at least that many sprites.
		this.enemies = enemies;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void resetWithSpeed(int difficulty, int speed) {
		// resetGame runs first, then difficulty and speed are set; speedLevel feeds into both
		// scoring and falling speed.
		this.resetGame();
		this.difficulty = difficulty;
		this.speedLevel = speed;
	}


}
