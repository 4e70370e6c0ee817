/*
 * Main menu with five entries: up and down move the highlight, and select writes that entry's
 * request into nextState for GameThread to read and clear. Each paint advances and draws the
 * columns background, then the border, then a highlight bar whose side images alternate with tick.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends GameCanvas {

	private static final String NEW_GAME_ID = "NEW_GAME";

	private static final String GAME_HELP_ID = "GAME_HELP";

	private static final String GAME_SETTING_ID = "GAME_SETTING";

	private static final String GAME_TAXIS_ID = "GAME_TAXIS";

	private final static String EXIT_GAME_ID = "EXIT_GAME";

	/**
	 * Highlighted entry, 0..4: 0 new game, 1 settings, 2 help, 3 taxis, 4 exit.
	 */
	private int selected;

	private Image backImages[];
	private Image detailImages[];

	/**
	 * Y of entry 0. Entries are 23 pixels apart, so selected 2 puts the selector at y 129 and its
	 * bar at y 132.
	 */
	private static final int menuTop = 83;

	public MenuCanvas(final GameUtil s) {
		super(s);

		this.selected = 0;

		this.backImages = new Image[2];
		this.detailImages = new Image[2 * 2];

		this.initColumns();

		try {
			for(int i = 0; i < 2; i++) {
				this.backImages[i] = Image.createImage("/back/" + Integer.toString(i) + ".png");
			}

			for(int i = 0; i < 2 * 2; i++) {
				this.detailImages[i] = 
					Image.createImage("/detail/" + Integer.toString(i) + 
								".png");
			}
		}
		catch(Exception e) {
			// A load failure is kept in errorText, and paint then reports it instead of drawing
			// the menu.
			super.errorText += "Exception: Images of MenuCanvas can't be loaded.";
			e.printStackTrace();
		}
	}

	protected void paintMenuBackground(final Graphics g) {
		// Runs on every paint, so key presses, which also repaint, move the background as well as
		// GameThread's passes do.
		this.advanceColumns();

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, super.width, super.height);
		g.setColor(255, 255, 255);
		for(int i = 0; i < super.height; i++) {
			// columns holds one x per screen row, or -1 for a row with nothing to draw; the point
			// goes one pixel left of the stored x.
			int index = super.columns[i];
			if(index != -1) { 
				g.drawLine(index - 1, i, index - 1, i);
			}
		}
		g.drawImage(this.backImages[0], super.width / 2, 13, 
					Graphics.TOP | Graphics.HCENTER);
	}

	protected void paintSelector(final Graphics g, final int x, final int y) {
		if(g != null) {
			g.setColor(20, 140, 225);

			g.fillRect(x - 40, y + 3, 80, 17);
			// tick is pushed in by GameThread each pass, so the side images swap on
			// every pass.
			if(this.tick % 2 == 0) {
				g.drawImage(this.detailImages[0], x + 50, y + 5, 
								Graphics.TOP | Graphics.HCENTER);
				g.drawImage(this.detailImages[2], x - 50, y + 5, 
								Graphics.TOP | Graphics.HCENTER);
			}
			else {
				g.drawImage(this.detailImages[1], x + 50, y + 5, 
								Graphics.TOP | Graphics.HCENTER);
				g.drawImage(this.detailImages[3], x - 50, y + 5, 
								Graphics.TOP | Graphics.HCENTER);
			}

			g.drawImage(this.backImages[1], super.width / 2, 74, 
									Graphics.TOP | Graphics.HCENTER);
		}
	}

	protected void keyPressed(int keyCode) {
		// negative values are raw device key codes (up, down, select, soft key)
		switch(keyCode) {
			case -1: 
			case Canvas.KEY_NUM2:
				// Up from the first entry wraps to the last, and down from the last wraps to the
				// first.
				if(this.selected <= 0)
					this.selected = 4;
				else
					this.selected--;
				break;
			case -2: 
			case Canvas.KEY_NUM8:
				if(this.selected >= 4)
					this.selected = 0;
				else
					this.selected++;
				break;
			case -6: 
			case -5:
			case Canvas.KEY_NUM5:
				// The index order differs from the constants' order: 1 is settings and 2 is help.
				switch(this.selected) {
					case 0: {
						super.nextState = NEW_GAME_ID;
					}
					break;
					case 1: {
						super.nextState = GAME_SETTING_ID;
					}
					break;
					case 2: {
						super.nextState = GAME_HELP_ID;
					}
					break;
					case 3: {
						super.nextState = GAME_TAXIS_ID;
					}
					break;
					case 4: {
						super.nextState = EXIT_GAME_ID;
					}
					break;
					default:
					break;
				}
				break;
			default:
			break;
		}
		this.repaint();
	}

	public void paint(Graphics g) {
		g.setFont(super.font);

		if(super.errorText.length() > 0) {
			
			// ERROR_EXCEPTION is not one of the requests GameThread's menu branch acts on, so that
			// branch keeps repainting.
			super.nextState = "ERROR_EXCEPTION";
			super.store.showError(super.errorText);
		}
		else {
			paintMenuBackground(g);
			super.store.drawBorder(g);
			paintSelector(g, (super.width / 2) - 1, menuTop + selected * 23);
		}
	}
}
