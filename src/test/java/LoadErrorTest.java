/*
 * Shows that a load error left in a screen's errorText makes the game put up an Alert with that
 * text and set nextState to ERROR_EXCEPTION, and that dismissing the alert stops the game loop and
 * ends the MIDlet.
 */
import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class LoadErrorTest {
	@Test
	public void anImageThatFailedToLoadShowsAnAlertWhoseDismissalEndsTheMidlet() throws Exception {
		BattlePlane midlet = Phone.launch();
		MenuCanvas menu = Phone.waitFor(MenuCanvas.class);
		// The loop is taken first, since ending the MIDlet clears gameLoop, as ExitTest shows.
		GameThread loop = midlet.gameLoop;
		// what a failed Image.createImage in the constructor leaves behind
		menu.errorText += "Exception: Images of MenuCanvas can't be loaded.";
		final Alert alert = Phone.waitFor(Alert.class);
		assertEquals("Exception: Images of MenuCanvas can't be loaded.", alert.getString());
		assertEquals("ERROR_EXCEPTION", menu.nextState);
		// showError sets its own listener only after the alert is current; until then the Alert's default one takes the dismissal
		Phone.waitUntil("the game's listener on the alert", new Phone.Condition() {
			public boolean holds() throws Exception {
				return Phone.get(alert, "listener") instanceof GameUtil;
			}
		});

		// This sends the dismissal a user's key would send through the display.
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
		Phone.assertEnded(loop);
	}
}
