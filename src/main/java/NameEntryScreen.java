/*
 * Lets the player pick a name from a 6x6 grid of letters and digits and saves it with the score
 * into a five-row ranking. keyPressed moves a cursor that wraps at every edge, appends the chosen
 * character up to a limit of ten, deletes the last character, or calls saveEntry. paint draws the
 * name box, the grid and the cursor. saveEntry writes the entry through the shared GameUtil store
 * helpers and then sets nextState.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Screen for entering a name that is saved with the score into the ranking
 * record store.
 */
public class NameEntryScreen extends GameCanvas {
	/**
	 * The cursor indexes keyGrid[cursorRow][cursorColumn], and keyPressed keeps both indexes in
	 * the range 0 to 5.
	 */
	private int cursorColumn = 0;

	private int cursorRow = 0;

	private String[][] keyGrid;

	private String enteredName = "";

	/** record store name */
	private String storeName = "taxis";

	/** score */
	private String scoreText = "0";

	/** playing time */
	private String timeText = "00:00";

	/** playing level */
	private String levelText = "1";

	/** game speed */
	private String speedText = "2";

	public NameEntryScreen(GameUtil myUtil) {
		super(myUtil);
		keyGrid = new String[][] { { "A", "B", "C", "D", "E", "F" },
				{ "G", "H", "I", "J", "K", "L" },
				{ "M", "N", "O", "P", "Q", "R" },
				{ "S", "T", "U", "V", "W", "X" },
				{ "Y", "Z", "1", "2", "3", "4" },
				{ "5", "6", "7", "8", "9", "0" } };
	}

	public void drawCursorAndText(Graphics g) {
		g.setColor(255, 0, 0);
		// Cells are 20 pixels apart, matching the grid that paint draws. For example, column 2
		// gives a box from x 67 to 87 around a letter centred at x 78, and row r puts the box at y
		// 55 + 20r around a letter whose top is at y 60 + 20r.
		g.drawRect(27 + cursorColumn * 20, 40 + 15 + cursorRow * 20, 20, 20);
		g.drawRect(28 + cursorColumn * 20, 40 + 16 + cursorRow * 20, 18, 18);
		g.setColor(255, 255, 0);
		g.drawString(enteredName, 44, 28, 0);
	}

	// -1..-4 are the device's direction keys, -5 select, -6 and -7 the soft keys
	protected void keyPressed(int keyCode) {
		if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
			// Moving up from row 0 wraps to row 5; the other three directions wrap in the same
			// way.
			if (cursorRow <= 0) {
				cursorRow = 5;
			} else {
				cursorRow--;
			}
		}
		if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
			if (cursorRow >= 5) {
				cursorRow = 0;
			} else {
				cursorRow++;
			}
		}
		if (keyCode == -3 || keyCode == Canvas.KEY_NUM4) {
			if (cursorColumn <= 0) {
				cursorColumn = 5;
			} else {
				cursorColumn--;
			}
		}
		if (keyCode == -4 || keyCode == Canvas.KEY_NUM6) {
			if (cursorColumn >= 5) {
				cursorColumn = 0;
			} else {
				cursorColumn++;
			}
		}
		if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
			// For example, with cursorRow 4 and cursorColumn 2 the key appends "1". Once the name
			// has 10 characters, further presses are ignored.
			if (enteredName.length() < 10) {
				enteredName += keyGrid[cursorRow][cursorColumn];
			}
		}
		if (keyCode == -6) {
			// An empty name fails saveEntry's checks, so nothing is stored and the screen stays
			// where it is.
			saveEntry(enteredName);
		}
		if (keyCode == -7) {
			if (enteredName.length() > 0) {
				enteredName = enteredName.substring(0,
						enteredName.length() - 1);
			}
		}
		// Every key, even one not handled above, triggers a repaint.
		repaint();
	}

	public void paint(Graphics g) {
		g.setFont(super.font);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, super.width, super.height);
		g.setColor(255, 255, 255);
		g.drawRect(30, 20, 115, 25);
		g.drawRect(30 + 2, 20 + 2, 115 - 4, 25 - 4);
		g.drawLine(30, 44, 144, 44);
		g.drawLine(144, 20, 144, 43);
		g.setColor(255, 255, 0);
		int xRecord;
		int yRecord;
		for (int ic = 0; ic < keyGrid.length; ic++) {
			for (int ib = 0; ib < keyGrid[ic].length; ib++) {
				xRecord = 38 + ib * 20;
				yRecord = 20 + 40 + ic * 20;
				g.drawString(keyGrid[ic][ib], xRecord, yRecord, Graphics.HCENTER
						| Graphics.TOP);
			}
		}
		drawCursorAndText(g);
		g.setColor(255, 255, 255);
		g.drawString("\u4fdd\u5b58", 10, super.height - 20, 0);
		g.drawString("\u64a4\u9500", super.width - 40, super.height - 20, 0);
	}

	/**
	 * Saves the name with the speed and score into the ranking record store,
	 * creating five default rows first if the store is empty, and returns to
	 * the menu.
	 */
	public void saveEntry(String str) {
		if (storeName == null || storeName.length() == 0) {
			return;
		}
		if (str == null || str.length() == 0) {
			return;
		}
		if (timeText == null || timeText.length() == 0) {
			return;
		}
		if (scoreText == null || scoreText.length() == 0) {
			return;
		}
		if (speedText == null || speedText.length() == 0) {
			return;
		}
		super.store.openRecordStore(storeName, true);
		// An empty store is seeded with five placeholder rows scored "0". This ensures
		// updateRecordRow has five four-column records to load and sort against.
		if (super.store.hasRecords(null) == false) {
			String[][] rows = { { "USER", "0", "0", "memo" },
					{ "USER", "0", "0", "memo" }, { "USER", "0", "0", "memo" },
					{ "USER", "0", "0", "memo" }, { "USER", "0", "0", "memo" } };
			super.store.saveRecords(null, rows);
		}
		// The row has four columns, like the seed rows; insertAndSort ignores a row whose length
		// differs from the table's column count.
		String[] row = { str, speedText, scoreText, "" };
		// Column 3 is 1-based, so it is the score column. Five records are loaded, the new row is
		// added as a sixth, the rows are sorted in descending order, and the first five are
		// written back. For example, scores 50, 40, 30, 20, 10 plus a new 35 become 50, 40, 35,
		// 30, 20.
		super.store.updateRecordRow(null, row, 3, 5, 1);
		super.store.closeRecordStore();
		super.nextState = "BACK_TO_MENU";
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setSpeedText(String speedText) {
		this.speedText = speedText;
	}

	public void setScoreText(String scoreText) {
		this.scoreText = scoreText;
	}

	public void setLevelText(String levelText) {
		this.levelText = levelText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public void setEnteredName(String enteredName) {
		this.enteredName = enteredName;
	}
}
