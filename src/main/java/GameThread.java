/*
 * Drives the game's screens from one background loop. Each pass looks at the current state, reads
 * the nextState string of the canvas that state owns, and then does one of two things: it switches
 * the Display to another canvas and clears that request, or it pushes the shared tick, seconds and
 * minutes clock into the canvas and repaints it. Canvases, the Display and the MIDlet come in
 * through setters, and a state whose canvas is null does nothing. pendingCommand carries a choice
 * across screens: how the wait screen starts the game, and whether help and settings return to the
 * game or to the menu.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameThread extends Thread {

	/**
	 * Volatile so that a setStopped call from another thread is seen at the loop's next check.
	 */
	private volatile boolean stopped;
	
	private GameUtil context;
	/**
	 * Current screen: -1 start, 0 welcome, 2 menu, 3 wait, 4 game, 5 help, 6 settings, 7 rank, 8
	 * name entry. No branch handles 1, so that value leaves only the clock running.
	 */
	private int state;
	/**
	 * -1 means no pending choice; 4 means help or settings was opened from the game and must
	 * return there.
	 */
	private int pendingCommand;

	private LogoCanvas welcomeCanvas;
	private NameEntryScreen infoCanvas;
	private HelpCanvas helpCanvas;
	private WaitCanvas waitCanvas;
	private MenuCanvas menuCanvas;
	private FlighterGame gameCanvas;
	private SettingCanvas settingCanvas;
	private RankCanvas rankCanvas;
	private SplashCanvas splashCanvas;

	private MIDlet midlet;
	private Display display;

	/**
	 * This clock is handed to every canvas as tick, seconds and minutes. tick counts tenths from 0 to
	 * 9, and seconds and minutes wrap at 60.
	 */
	private int tick;
	private int seconds;
	private int minutes;

	/**
	 * Canvases, Display and MIDlet all start null and must be supplied through the setters.
	 */
	public GameThread(final GameUtil context) {
		this.stopped = false;

		this.context = context;
		this.state = -1;
		this.pendingCommand = -1;

		// Starting at -1 hands -1 to the canvases on the first pass; the increment at the end of
		// that pass makes tick 0, which already counts one second.
		this.tick = -1;
		this.seconds = 0;
		this.minutes = 0;

		this.display = null;
		this.welcomeCanvas = null;
		this.menuCanvas = null;
		this.gameCanvas = null;
		this.waitCanvas = null;
		this.settingCanvas = null;
		this.rankCanvas = null;
		this.helpCanvas = null;
		this.infoCanvas = null;
		this.splashCanvas = null;

		this.midlet = null;
	}
	
	
	public GameThread() {
		this.stopped = false;

		this.context = new GameUtil();
		this.state = -1;
		this.pendingCommand = -1;

		this.tick = -1;
		this.seconds = 0;
		this.minutes = 0;

		this.display = null;
		this.welcomeCanvas = null;
		this.menuCanvas = null;
		this.gameCanvas = null;
		this.waitCanvas = null;
		this.settingCanvas = null;
		this.rankCanvas = null;
		this.helpCanvas = null;
		this.infoCanvas = null;
		this.splashCanvas = null;

		this.midlet = null;
	}

	/**
	 * setStopped(true) ends the loop after the current pass.
	 * display is used without a null check wherever a canvas exists, so it must be set before
	 * start.
	 */
	public void run() {
		while(!this.stopped) {
			// The first pass only shows the welcome canvas and moves to state 0. If welcomeCanvas
			// is null, nothing is shown and state 0 idles.
			if(this.state == -1) {
				if(this.welcomeCanvas != null) {
					this.display.setCurrent(this.welcomeCanvas);
				}
				this.state = 0;
			}
			else if(this.state == 0) {
				if(this.welcomeCanvas != null) {
					// Welcome is left only once it asks for the menu and the wait, game, help,
					// settings, rank and splash canvases are all set. Until then it keeps
					// repainting, even after ENTER_MENU.
					if(this.welcomeCanvas.nextState.equals("ENTER_MENU") && this.waitCanvas != null && this.gameCanvas != null && this.helpCanvas != null && this.settingCanvas != null && this.rankCanvas != null && this.splashCanvas != null) {
						this.state = 2;
						
						// menuCanvas is not part of that check. With it null, the state still
						// becomes 2, but the display stays on the welcome canvas and state 2 does
						// nothing.
						if(this.menuCanvas != null) {
							this.menuCanvas.setTick(this.tick);
							this.menuCanvas.setSeconds(this.seconds);
							this.menuCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.menuCanvas);
						}
						
						// Each transition clears the source canvas's request so it is consumed
						// once; without this, coming back to that screen would replay the old
						// request.
						this.welcomeCanvas.clearNextState();
					}
					else {
						this.welcomeCanvas.setTick(this.tick);
						this.welcomeCanvas.setSeconds(this.seconds);
						this.welcomeCanvas.setMinutes(this.minutes);
						this.welcomeCanvas.repaint();
					}
				}
			}
			else if(this.state == 2) {
				if(this.menuCanvas != null) {
					if(this.menuCanvas.nextState.equals("NEW_GAME")) {
						this.state = 3;
						// 246: new game, 247: restart, 248: next level
						this.pendingCommand = 246;
						if(this.waitCanvas != null) {
							this.waitCanvas.setTick(this.tick);
							this.waitCanvas.setSeconds(this.seconds);
							this.waitCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.waitCanvas);
						}
						this.menuCanvas.clearNextState();
					}
					else if(this.menuCanvas.nextState.equals("GAME_HELP")) {
						this.state = 5;
						if(this.helpCanvas != null) {
							this.helpCanvas.setTick(this.tick);
							this.helpCanvas.setSeconds(this.seconds);
							this.helpCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.helpCanvas);
						}
						this.menuCanvas.clearNextState();
					}
					else if(this.menuCanvas.nextState.equals("GAME_SETTING")) {
						this.state = 6;
						if(this.settingCanvas != null) {
							this.settingCanvas.setTick(this.tick);
							this.settingCanvas.setSeconds(this.seconds);
							this.settingCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.settingCanvas);
						}
						this.menuCanvas.clearNextState();
					}
					else if(this.menuCanvas.nextState.equals("GAME_TAXIS")) {
						this.state = 7;
						if(this.rankCanvas != null) {
							// Scores are loaded again on every entry to the rank screen, not just
							// the first.
							this.rankCanvas.loadScores();
							this.rankCanvas.setTick(this.tick);
							this.rankCanvas.setSeconds(this.seconds);
							this.rankCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.rankCanvas);
						}
						this.menuCanvas.clearNextState();
					}
					else if(this.menuCanvas.nextState.equals("EXIT_GAME")) {
						// nextState is left as EXIT_GAME, so requestExit is called again on every
						// pass until the loop stops. midlet must be a BattlePlane, or the cast
						// throws ClassCastException.
						if(this.midlet != null) {
							((BattlePlane)this.midlet).requestExit();
						}
					}
					else {
						// With no request, the menu just gets the clock and a repaint, which is
						// what animates it.
						this.menuCanvas.setTick(this.tick);
						this.menuCanvas.setSeconds(this.seconds);
						this.menuCanvas.setMinutes(this.minutes);
						this.menuCanvas.repaint();
					}
				}
			}
			else if(this.state == 3) {
				if(this.waitCanvas != null) {
					if(this.waitCanvas.nextState.equals("START_GAME")) {
						this.state = 4;
						
						if(this.gameCanvas != null) {
							// The level for the new round depends on pendingCommand. 246 zeroes
							// the score and starts at level 1, 247 or -1 keeps
							// gameCanvas.difficulty, and 248 adds one, so NEXT_GAME at level 2
							// gives 3.
							int tempDifficulty = 0;
							if(this.pendingCommand == 246) {
								gameCanvas.setScore(0);
								tempDifficulty = 1;
							}
							else if(this.pendingCommand == 247 || this.pendingCommand == -1) {
								tempDifficulty = gameCanvas.difficulty;
							}
							else if(this.pendingCommand == 248) {
								tempDifficulty = gameCanvas.difficulty + 1;
							}
							// The second argument is the settings screen's 1–3 difficulty.
							// settingCanvas has no null check here; the state 0 gate required it
							// to be set before the menu opened.
							gameCanvas.resetWithSpeed(tempDifficulty, this.settingCanvas.getDifficulty());
							// Reset so that help or settings opened later from the menu see -1 and
							// return to the menu.
							this.pendingCommand = -1;
							this.gameCanvas.setTick(this.tick);
							this.gameCanvas.setSeconds(this.seconds);
							this.gameCanvas.setMinutes(this.minutes);
							
							gameCanvas.resetGame();
							
							// The request is cleared before the game is shown, so state 4 starts
							// with nothing to act on.
							this.gameCanvas.clearNextState();
							this.display.setCurrent(this.gameCanvas);
						}
						this.waitCanvas.clearNextState();
					}
					else {
						this.waitCanvas.setTick(this.tick);
						this.waitCanvas.setSeconds(this.seconds);
						this.waitCanvas.setMinutes(this.minutes);
						this.waitCanvas.repaint();
					}
				}
			}
			else if(this.state == 4) {
				if(this.gameCanvas != null) {
					// Help and settings opened from here set pendingCommand to 4, so their
					// BACK_TO_PRE leads back to the game.
					if(this.gameCanvas.nextState.equals("TURN_TO_HELP")) {
						this.state = 5;
						this.pendingCommand = 4;
						if(this.helpCanvas != null) {
							this.helpCanvas.setTick(this.tick);
							this.helpCanvas.setSeconds(this.seconds);
							this.helpCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.helpCanvas);
						}
						this.gameCanvas.clearNextState();
					}
					else if(this.gameCanvas.nextState.equals("TURN_TO_SET")) {
						this.state = 6;
						this.pendingCommand = 4;
						if(this.settingCanvas != null) {
							this.settingCanvas.setTick(this.tick);
							this.settingCanvas.setSeconds(this.seconds);
							this.settingCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.settingCanvas);
						}
						this.gameCanvas.clearNextState();
					}
					else if(this.gameCanvas.nextState.equals("TURN_TO_INFO")) {
						// Name entry gets the score, level and speed as text plus an empty name,
						// and its only way out is the menu.
						this.state = 8;
						if(this.infoCanvas != null) {
							this.infoCanvas.setScoreText(Integer.toString(this.gameCanvas.score));
							this.infoCanvas.setLevelText(Integer.toString(this.gameCanvas.difficulty));
							this.infoCanvas.setSpeedText(Integer.toString(this.gameCanvas.speedLevel));
							this.infoCanvas.setTick(this.tick);
							this.infoCanvas.setSeconds(this.seconds);
							this.infoCanvas.setMinutes(this.minutes);
							this.infoCanvas.setEnteredName("");
							this.display.setCurrent(this.infoCanvas);
						}
						this.gameCanvas.clearNextState();
					}
					else if(this.gameCanvas.nextState.equals("BACK_TO_MENU")) {
						this.state = 2;
						if(this.menuCanvas != null) {
							this.menuCanvas.setTick(this.tick);
							this.menuCanvas.setSeconds(this.seconds);
							this.menuCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.menuCanvas);
						}
						this.gameCanvas.clearNextState();
					}
					else if(this.gameCanvas.nextState.equals("RESTART_GAME")) {
						// Restart and next level both go through the wait screen; only
						// pendingCommand differs.
						this.state = 3;
						this.pendingCommand = 247;
						if(this.waitCanvas != null) {
							this.waitCanvas.setTick(this.tick);
							this.waitCanvas.setSeconds(this.seconds);
							this.waitCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.waitCanvas);
						}
						this.gameCanvas.clearNextState();
					}
					else if(this.gameCanvas.nextState.equals("NEXT_GAME")) {
						this.state = 3;
						this.pendingCommand = 248;
						if(this.waitCanvas != null) {
							this.waitCanvas.setTick(this.tick);
							this.waitCanvas.setSeconds(this.seconds);
							this.waitCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.waitCanvas);
						}
						this.gameCanvas.clearNextState();
					}
					else {
						this.gameCanvas.setTick(this.tick);
						this.gameCanvas.setSeconds(this.seconds);
						this.gameCanvas.setMinutes(this.minutes);
						this.gameCanvas.repaint();
					}
				}
			}
			else if(this.state == 5) {
				if(this.helpCanvas != null) {
					if(this.helpCanvas.nextState.equals("BACK_TO_PRE")) {
						// -1 means help was opened from the menu.
						if(this.pendingCommand == -1) {
							this.state = 2;
							if(this.menuCanvas != null) {
								this.menuCanvas.setTick(this.tick);
								this.menuCanvas.setSeconds(this.seconds);
								this.menuCanvas.setMinutes(this.minutes);
								this.display.setCurrent(this.menuCanvas);
							}
						}
						else if(this.pendingCommand == 4) {
							this.state = 4;
							// WAIT matches none of state 4's requests, so the game just repaints
							// until it sets a new one.
							this.gameCanvas.nextState = "WAIT";
							if(this.gameCanvas != null) {
								this.gameCanvas.setTick(this.tick);
								this.gameCanvas.setSeconds(this.seconds);
								this.gameCanvas.setMinutes(this.minutes);
								this.display.setCurrent(this.gameCanvas);
							}
							this.pendingCommand = -1;
						}
						this.helpCanvas.clearNextState();
					}
					else {
						this.helpCanvas.setTick(this.tick);
						this.helpCanvas.setSeconds(this.seconds);
						this.helpCanvas.setMinutes(this.minutes);
						this.helpCanvas.repaint();
					}
				}
			}
			else if(this.state == 6) {
				if(this.settingCanvas != null) {
					if(this.settingCanvas.nextState.equals("BACK_TO_PRE")) {
						if(this.pendingCommand == -1) {
							this.state = 2;
							if(this.menuCanvas != null) {
								this.menuCanvas.setTick(this.tick);
								this.menuCanvas.setSeconds(this.seconds);
								this.menuCanvas.setMinutes(this.minutes);
								this.display.setCurrent(this.menuCanvas);
							}
						}
						else if(this.pendingCommand == 4) {
							this.state = 4;
							this.gameCanvas.nextState = "WAIT";
							if(this.gameCanvas != null) {
								// Copies the settings difficulty into the game's speed level so
								// that a mid-game change takes effect on return; help's return
								// path has no such step.
								this.gameCanvas.setSpeedLevel(this.settingCanvas.getDifficulty());
								this.gameCanvas.setTick(this.tick);
								this.gameCanvas.setSeconds(this.seconds);
								this.gameCanvas.setMinutes(this.minutes);
								this.display.setCurrent(this.gameCanvas);
							}
							this.pendingCommand = -1;
						}
						this.settingCanvas.clearNextState();
					}
					else {
						this.settingCanvas.setTick(this.tick);
						this.settingCanvas.setSeconds(this.seconds);
						this.settingCanvas.setMinutes(this.minutes);
						this.settingCanvas.repaint();
					}
				}
			}
			else if(this.state == 7) {
				if(this.rankCanvas != null) {
					// Rank and name entry never use pendingCommand and return only to the menu.
					if(this.rankCanvas.nextState.equals("BACK_TO_MENU")) {
						this.state = 2;
						if(this.menuCanvas != null) {
							this.menuCanvas.setTick(this.tick);
							this.menuCanvas.setSeconds(this.seconds);
							this.menuCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.menuCanvas);
						}
						rankCanvas.clearNextState();
					}
					else {
						this.rankCanvas.setTick(this.tick);
						this.rankCanvas.setSeconds(this.seconds);
						this.rankCanvas.setMinutes(this.minutes);
						this.rankCanvas.repaint();
					}
				}
			}
			else if(this.state == 8) {
				if(this.infoCanvas != null) {
					if(this.infoCanvas.nextState.equals("BACK_TO_MENU")) {
						this.state = 2;
						if(this.menuCanvas != null) {
							this.menuCanvas.setTick(this.tick);
							this.menuCanvas.setSeconds(this.seconds);
							this.menuCanvas.setMinutes(this.minutes);
							this.display.setCurrent(this.menuCanvas);
						}
						infoCanvas.clearNextState();
					}
					else {
						this.infoCanvas.setTick(this.tick);
						this.infoCanvas.setSeconds(this.seconds);
						this.infoCanvas.setMinutes(this.minutes);
						this.infoCanvas.repaint();
					}
				}
			}

			// One tick per pass. Tick 9 rolls to 0 and bumps seconds, seconds 59 rolls to 0 and
			// bumps minutes, and minutes wrap at 60. A tick lasts at least 100 ms plus the pass's
			// work.
			this.tick = (this.tick + 1) % 10;
			if(this.tick == 0) {
				this.seconds = (this.seconds + 1) % 60;
				if(this.seconds == 0) {
					this.minutes = (this.minutes + 1) % 60;
				}
			}

			// An interrupt is swallowed, so only setStopped ends the loop.
			try {
				Thread.sleep(100L);
			}
			catch(Exception e) {
			}
		}
	}

	public void setDisplay(final Display display) {
		this.display = display;
	}

	public void setSplashCanvas(final SplashCanvas splashCanvas) {
		this.splashCanvas = splashCanvas;
	}

	public void setHelpCanvas(final HelpCanvas helpCanvas) {
		this.helpCanvas = helpCanvas;
	}

	/**
	 * Overrides the screen directly; the next pass runs that state's branch, so -1 shows the
	 * welcome canvas again.
	 */
	public void setState(final int state) {
		this.state = state;
	}

	public void setInfoCanvas(final NameEntryScreen infoCanvas) {
		this.infoCanvas = infoCanvas;
	}

	public void setWelcomeCanvas(final LogoCanvas welcomeCanvas) {
		this.welcomeCanvas = welcomeCanvas;
	}

	public void setGameCanvas(final FlighterGame gameCanvas) {
		this.gameCanvas = gameCanvas;
	}

	public void setMenuCanvas(final MenuCanvas menuCanvas) {
		this.menuCanvas = menuCanvas;
	}

	/**
	 * Must be a BattlePlane, since EXIT_GAME casts it.
	 */
	public void setMidlet(final MIDlet midlet) {
		this.midlet = midlet;
	}

	public void setSettingCanvas(final SettingCanvas settingCanvas) {
		this.settingCanvas = settingCanvas;
	}

	public void setStopped(final boolean stopped) {
		this.stopped = stopped;
	}

	public void setRankCanvas(final RankCanvas rankCanvas) {
		this.rankCanvas = rankCanvas;
	}

	public void setWaitCanvas(final WaitCanvas waitCanvas) {
		this.waitCanvas = waitCanvas;
	}
}
