/*
 * Entry point of the game: the constructor builds one shared GameUtil and one GameThread, then
 * creates each screen canvas around that GameUtil and hands it to the thread through its setter.
 * startApp runs a launch-count trial check, and exitGame stops the thread before destroying the
 * MIDlet.
 */
import com.fourthpass.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class BattlePlane extends MIDlet {
	GameUtil gameUtil;

	GameThread gameLoop;

	Display display = Display.getDisplay(this);

	public BattlePlane() {
		gameUtil = new GameUtil(this);

		gameLoop = new GameThread(gameUtil);

		gameLoop.setMidlet(this);
		gameLoop.setDisplay(this.display);

		LogoCanvas logoCanvas = new LogoCanvas(gameUtil);
		gameLoop.setWelcomeCanvas(logoCanvas);

		// the loop is started once the welcome canvas is set
		gameLoop.start();

		// The thread has already been started at this point, so this canvas and every one after it
		// is registered while the loop may already be running.
		FlighterGame gameCanvas = new FlighterGame(gameUtil);
		gameLoop.setGameCanvas(gameCanvas);

		MenuCanvas menuCanvas = new MenuCanvas(gameUtil);
		gameLoop.setMenuCanvas(menuCanvas);

		RankCanvas rankCanvas = new RankCanvas(gameUtil);
		gameLoop.setRankCanvas(rankCanvas);

		SettingCanvas settingCanvas = new SettingCanvas(gameUtil);
		gameLoop.setSettingCanvas(settingCanvas);

		HelpCanvas helpCanvas = new HelpCanvas(gameUtil);
		gameLoop.setHelpCanvas(helpCanvas);

		NameEntryScreen infoCanvas = new NameEntryScreen(gameUtil);
		gameLoop.setInfoCanvas(infoCanvas);

		WaitCanvas waitCanvas = new WaitCanvas(gameUtil);
		gameLoop.setWaitCanvas(waitCanvas);

		SplashCanvas splashCanvas = new SplashCanvas(gameUtil);
		gameLoop.setSplashCanvas(splashCanvas);
	}

	/** Whether the trial check has already been passed. */
	private static boolean isMasTrialStarted = false;

	protected void startApp() throws MIDletStateChangeException {
		// The flag is static, so the trial check runs only on the first startApp after the class
		// loads; a later resume skips it. If the trial has expired, startApp returns early and
		// startAppHook is never called.
		if (!isMasTrialStarted) {
			if (TrialOnLaunches.expirationOnLaunches(this)) {
				// trial expired
				return;
			}
			isMasTrialStarted = true;
			TrialOnLaunches.setIsCheckedExpiration();
		}
		startAppHook();
	}

	/** appended action to be activated when starting application. */
	protected void startAppHook() {
	}

	protected void pauseApp() {
	}

	public void requestExit() {
		exitGame();
	}

	public void exitGame() {
		if (gameLoop != null) {
			// The thread is told to stop and the field is cleared, so a second call to exitGame
			// skips this block and only destroys again.
			gameLoop.setStopped(true);
			gameLoop = null;
		}
		destroyApp(true);
		notifyDestroyed();
	}

	protected void destroyApp(boolean unconditional) {
	}
}
