/*
 * Up from the first main-menu entry wraps to the last one, and firing it stops the game loop, ends
 * the MIDlet and clears gameLoop.
 */
import org.junit.Test;

import static org.junit.Assert.assertNull;

public class ExitTest {
	@Test
	public void menuExitEndsTheMidlet() throws Exception {
		BattlePlane midlet = Phone.launch();
		MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
		GameThread loop = midlet.gameLoop;
		menu.keyPressed(-1);
		menu.keyPressed(-5);
		Phone.assertEnded(loop);
		assertNull(midlet.gameLoop);
	}
}
