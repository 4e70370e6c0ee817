import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

public class ExitTest {
	@Test
	public void menuExitEndsTheMidlet() throws Exception {
		BattlePlane midlet = Phone.launch();
		MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
		GameThread loop = midlet.gameLoop;
		menu.keyPressed(-1);
		menu.keyPressed(-5);
		loop.join(5000);
		assertFalse(loop.isAlive());
		assertNull(midlet.gameLoop);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
