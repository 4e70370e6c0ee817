import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class LoadErrorTest {
	@Test
	public void anImageThatFailedToLoadShowsAnAlertWhoseDismissalEndsTheMidlet() throws Exception {
		BattlePlane midlet = Phone.launch();
		MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
		GameThread loop = midlet.gameLoop;
		// what a failed Image.createImage in the constructor leaves behind
		menu.errorText += "Exception: Images of MenuCanvas can't be loaded.";
		Alert alert = Phone.waitFor(Alert.class);
		assertEquals("Exception: Images of MenuCanvas can't be loaded.", alert.getString());
		assertEquals("ERROR_EXCEPTION", menu.nextState);

		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
		Phone.assertEnded(loop);
	}
}
