/*
 * Checks movement and hit rules on bare sprites sized 176x220, with no game around them.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SpriteTest {
	@Test
	public void patrolSpriteIsDestroyedOnlyOnItsHitLimitAndParkedOnItsNextStep() {
		PatrolSprite stone = new PatrolSprite(176, 220);
		stone.setPosition(50, 50);
		// The first two hits within range return true but leave hit false; the third sets it, and
		// the next advance parks the stone at x 236 and zeroes hitCount.
		assertTrue(stone.hitTest(57, 43));
		assertTrue(stone.hitTest(50, 50));
		assertFalse(stone.hit);
		assertTrue(stone.hitTest(43, 57));
		assertTrue(stone.hit);
		stone.advance();
		assertEquals(236, stone.x);
		assertEquals(0, stone.hitCount);

		stone.setPosition(50, 50);
		stone.hit = true;
		// 8 pixels off is out of range, and the miss clears hit.
		assertFalse(stone.hitTest(58, 50));
		assertFalse(stone.hit);
	}

	@Test
	public void patrolSpritesFallOrRetreatUntilTheyLeaveTheScreen() {
		PatrolSprite stone = new PatrolSprite(176, 220);
		stone.setPosition(10, 0);
		stone.advance();
		// A patrol sprite falls 10 and drifts 2 right per step; at y 220 it is parked at 280.
		assertEquals(12, stone.x);
		assertEquals(10, stone.y);
		stone.setPosition(10, 220);
		stone.advance();
		assertEquals(280, stone.y);

		ReversePatrolSprite enemy = new ReversePatrolSprite(176, 220);
		enemy.setPosition(50, 50);
		enemy.retreat();
		// retreat moves 2 left and 10 up, and above the top the sprite is parked at y 280 as well.
		assertEquals(48, enemy.x);
		assertEquals(40, enemy.y);
		enemy.setPosition(50, -10);
		enemy.retreat();
		assertEquals(280, enemy.y);
	}

	@Test
	public void targetSpriteIsTakenByOneTouchWithinFivePixels() {
		TargetSprite item = new TargetSprite(176, 220);
		item.setPosition(50, 50);
		// 5 pixels off on each axis still hits; 6 on one axis misses and clears hit.
		assertTrue(item.checkHit(55, 45));
		assertTrue(item.hit);
		assertFalse(item.checkHit(56, 50));
		assertFalse(item.hit);
	}

	@Test
	public void playerKeepsItsStepAndStaysInsideTheMargins() {
		PlayerSprite player = new PlayerSprite(176, 220);
		player.move(-1);
		assertEquals(215, player.y);
		player.setPosition(15, 100);
		// move(2) takes x from 15 to 9, and move(0) then leaves x at 5 and y at 94, inside the
		// margins; -1 moves nothing, and a ship with hit set does not move.
		player.move(2);
		assertEquals(9, player.x);
		player.move(0);
		assertEquals(5, player.x);
		assertEquals(94, player.y);
		player.move(-1);
		assertEquals(94, player.y);

		player.hit = true;
		player.move(3);
		assertEquals(5, player.x);
	}

	@Test
	public void bulletsRiseAndDecorationsDriftDownUntilTheyWrap() {
		SlideSprite bullet = new SlideSprite(176, 220);
		bullet.setPosition(10, 5);
		bullet.advance();
		// A bullet rises 15 per step; once above the top it is parked at y -60.
		assertEquals(-10, bullet.y);
		bullet.advance();
		assertEquals(-60, bullet.y);

		ScrollSprite star = new ScrollSprite(176, 220);
		star.setPosition(0, 0);
		star.advance();
		assertEquals(1, star.y);
		star.setPosition(0, 360);
		star.advance();
		assertEquals(380, star.y);
	}
}
