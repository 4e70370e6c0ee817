import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Shared helpers for the game's canvases: record store access, table sorting,
 * off-screen drawing, sound and time formatting.
 */
public class GameUtil implements CommandListener {

	public int screenHeight;

	public int screenWidth;

	private MIDlet midlet = null;

	public Random random;

	private RecordStore recordStore = null;

	private Sound sound = null;

	private String soundPath = "/sound/bomb.ott";

	private boolean soundEnabled = true;

	/** Small font (Font.getFont(0, 0, Font.SIZE_SMALL)). */
	public Font smallFont = Font.getFont(0, 0, Font.SIZE_SMALL);

	/** Large font (Font.getFont(0, 0, Font.SIZE_LARGE)). */
	public Font largeFont = Font.getFont(0, 0, Font.SIZE_LARGE);

	/** Medium font (Font.getFont(0, 0, Font.SIZE_MEDIUM)). */
	public Font defaultFont = Font.getFont(0, 0, Font.SIZE_MEDIUM);

	public GameUtil() {
		this.random = new Random();
	}

	public GameUtil(MIDlet src) {
		this.random = new Random();
		this.midlet = src;
	}

	public void appendRow(String[][] inputTable, String[][] outputTable,
			String[] row) {
		// The output must be exactly one row longer than the input and as wide; otherwise it is
		// left untouched. Rows are shared by reference, not copied.
		if (inputTable.length != outputTable.length - 1) {
			return;
		}

		// Widths are taken from row 0 of each table, so every row is assumed as wide as the first.
		if (inputTable[0].length != outputTable[0].length
				|| inputTable[0].length != row.length
				|| outputTable[0].length != row.length) {
			return;
		}

		for (int ia = 0; ia < inputTable.length; ia++) {
			outputTable[ia] = inputTable[ia];
		}

		outputTable[outputTable.length - 1] = row;
	}

	public void commandAction(Command c, Displayable d) {
		// Only OK exits; the midlet must be a BattlePlane for this cast.
		if (c.getCommandType() == Command.OK) {
			((BattlePlane) this.midlet).requestExit();
		}
	}

	/**
	 * Closes the record store opened by openRecordStore.
	 */
	public void closeRecordStore() {
		try {
			// The field still refers to the closed store afterwards, so openRecordStore must run
			// again before any null-store call.
			if (this.recordStore != null) {
				recordStore.closeRecordStore();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads records from the record store into the rows of table, record n
	 * going to row n - 1. When store is null the opened record store is used.
	 * Only as many records as both the store and the table hold are read.
	 */
	public void loadRecords(RecordStore store, String[][] table) {
		// Record ids are 1-based, so row ia reads record ia + 1. With 3 records and a 5-row table,
		// rows 0-2 are filled and rows 3-4 stay as they were.
		int ia = 0;
		int numRecords = 0;
		try {
			if (store == null) {
				store = recordStore;
			}
			if (store != null) {
				if (store.getNumRecords() < table.length) {
					numRecords = store.getNumRecords();
				} else {
					numRecords = table.length;
				}
				for (ia = 0; ia < numRecords; ia++) {
					readRecord(store, table[ia], (ia + 1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the value of the microedition.platform system property.
	 */
	public String getPlatform() {
		return System.getProperty("microedition.platform");
	}

	/**
	 * Adds the row to a copy of table, sorts the copy by the integer values
	 * of one column and copies its first table.length rows back into table.
	 * 
	 * @param table
	 *            The table to add the row to.
	 * @param row
	 *            The row to add; it must have as many columns as table.
	 * @param sortColumn
	 *            The 1-based column to sort by.
	 * @param sortOrder
	 *            0 sorts in ascending order, any other value in descending
	 *            order.
	 */
	public void insertAndSort(String[][] table, String[] row, int sortColumn,
			int sortOrder) {
		// The working copy is one row longer, so after sorting its last row is dropped. For
		// example, with scores 100, 80, 60, 20, 0 sorted descending and a new 40, the table ends
		// as 100, 80, 60, 40, 20.
		if (table.length == 0) {
			return;
		}

		if (table[0].length < sortColumn || table[0].length != row.length) {
			return;
		}

		// A non-integer or null in the sort column throws and is caught before copyRows, leaving
		// table unchanged.
		try {
			// put the new row at the end of the table
			String[][] newTable = new String[table.length + 1][row.length];
			this.appendRow(table, newTable, row);

			String[] dummyRow = new String[table[0].length];

			for (int ib = 0; ib < (newTable.length - 1); ib++) {
				for (int ic = ib + 1; ic < newTable.length; ic++) {
					// sort in ascending order
					if (sortOrder == 0) {
						// the sort column value is an integer
						if (Integer.parseInt(newTable[ib][sortColumn - 1]) > Integer
								.parseInt(newTable[ic][sortColumn - 1])) {
							dummyRow = newTable[ib];
							newTable[ib] = newTable[ic];
							newTable[ic] = dummyRow;
						}
					}
					// sort in descending order
					else {
						// the sort column value is an integer
						if (Integer.parseInt(newTable[ib][sortColumn - 1]) < Integer
								.parseInt(newTable[ic][sortColumn - 1])) {
							dummyRow = newTable[ib];
							newTable[ib] = newTable[ic];
							newTable[ic] = dummyRow;
						}
					}
				}
			}
			copyRows(newTable, table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts a row into the table kept in the record store: the first
	 * rowCount records are loaded, the row is inserted and sorted in, and the
	 * table is written back. When store is null the opened record store is
	 * used.
	 */
	public void updateRecordRow(RecordStore store, String[] row,
			int sortColumn, int rowCount, int sortOrder) {
		try {
			if (store == null) {
				store = recordStore;
			}
			if (store == null) {
				return;
			}
			if (row.length == 0) {
				return;
			}
			// Nothing happens when sortColumn is past the end of the row. The store should already
			// hold rowCount records: unread rows stay null, the sort then throws, and the table is
			// saved as loaded.
			if (row.length >= sortColumn) {
				String[][] table = new String[rowCount][row.length];
				loadRecords(store, table);
				insertAndSort(table, row, sortColumn, sortOrder);
				saveRecords(store, table);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method returns true if the record store at least has one record.
	 * When store is null the opened record store is checked.
	 */
	public boolean hasRecords(RecordStore store) {
		boolean found = false;
		try {
			if (store == null) {
				store = recordStore;
			}
			// Any error while counting is caught and reported as false.
			if ((store != null) && (store.getNumRecords() > 0)) {
				found = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	/**
	 * Opens a RecordStore with the specified name.
	 * 
	 * @param recordStoreName
	 *            - the name to open the record store as.
	 */
	public void openRecordStore(String recordStoreName, boolean createIfNecessary) {
		try {
			// On failure recordStore keeps its previous value.
			recordStore = RecordStore.openRecordStore(recordStoreName,
					createIfNecessary);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void printTable(String[][] table) {
		System.out.println("length: " + table.length);
		for (int ib = 0; ib < table.length; ib++) {
			for (int ic = 0; ic < table[0].length; ic++) {
				System.out.print(table[ib][ic]);
			}

			System.out.println();
		}
	}

	/**
	 * From a time value where 600 units make one minute, return a string
	 * formatted as MM:SS.
	 */
	public String formatCentiseconds(int centiseconds) {
		// 600 units make a minute, so one unit is a tenth of a second, and the seconds come from
		// the leading digits of the remainder. For example, 1234 gives 2 minutes and a remainder
		// of 34, so "02:03"; 345 gives "00:34". A remainder below 10 gives ":00", and 100 minutes
		// or more add no minute digits.
		String formatTime = "";
		String minutes = Integer.toString(centiseconds / 600);
		if (centiseconds / 600 < 10) {
			formatTime += "0" + minutes;
		} else if (centiseconds / 600 < 100) {
			formatTime += minutes;
		}
		String seconds = Integer.toString(centiseconds % 600);
		if (centiseconds % 600 < 10) {
			formatTime += ":00";
		} else if (centiseconds % 600 < 100) {
			formatTime += ":0" + seconds.substring(0, 1);
		} else {
			formatTime += ":" + seconds.substring(0, 2);
		}
		return formatTime;
	}

	/**
	 * From a time value set in seconds, return a string formatted for printing
	 * in MM:SS
	 */
	public String formatMinutesSeconds(int seconds) {
		String formatTime = "";
		// For example, 125 gives "02:05". Minutes are not capped, so 6000 gives "100:00".
		String minutes = Integer.toString(seconds / 60);
		String s = Integer.toString(seconds % 60);
		if (seconds / 60 < 10) {
			formatTime += "0" + minutes;
		} else {
			formatTime += minutes;
		}

		if (seconds % 60 < 10) {
			formatTime += ":0" + s;
		} else {
			formatTime += ":" + s;
		}
		return formatTime;
	}

	/**
	 * Integer square root by Newton's method.
	 */
	public int integerSqrt(int x) {
		if (x < 0) {
			throw new IllegalArgumentException("Negative argument to squareRoot");
		}

		if (x == 0) {
			return 0;
		}

		// Starts at x and averages guess with x / guess until the guess stops shrinking. For x =
		// 10 the guesses are 10, 5, 3, 3, so the result is 3, the floor of the root.
		int oldguess, guess = x;
		do {
			oldguess = guess;
			guess = x / guess;
			guess += oldguess;
			guess >>= 1;
		} while ((guess < oldguess) && (guess > 0));
		return guess;
	}

	public void copyRows(String[][] inputTable, String[][] outputTable) {
		// The output may be shorter than the input; only its first outputTable.length rows are
		// filled, by reference, and the extra input rows are dropped.
		if ((inputTable.length == 0) || outputTable.length > inputTable.length) {
			return;
		}

		if (inputTable[0].length != outputTable[0].length) {
			return;
		}

		for (int ia = 0; ia < outputTable.length; ia++) {
			outputTable[ia] = inputTable[ia];
		}
	}

	/**
	 * Draws spriteSheet at (screenX, screenY) and over it the cell
	 * (offsetX, offsetY) of beforDraw, which is divided into the given columns and
	 * rows. Both images must have the same size.
	 */
	public void drawScaledFrame(Graphics g, int screenX, int screenY,
			int offsetX, int offsetY, int columns, int rows, Image spriteSheet,
			Image beforDraw) {
		// The cell size is the width / columns by the height / rows. For example, a 120x60
		// image with 4 columns and 3 rows has 30x20 cells. Zero divisors, missing images or
		// images of unequal size draw nothing.
		if ((columns == 0) || (rows == 0)) {
			return;
		}

		if ((spriteSheet == null) || beforDraw == null) {
			return;
		}

		if ((spriteSheet.getWidth() == beforDraw.getWidth())
				&& (spriteSheet.getHeight() == beforDraw.getHeight())) {
			// scaledBuffer is created once and shared with drawShadowedText, so its size is fixed
			// by whichever call runs first.
			if (scaledBuffer == null) {
				scaledBuffer = Image.createImage(beforDraw.getWidth() / columns,
						beforDraw.getHeight() / rows);
			}

			// Copy the wanted cell of beforDraw into the buffer
			Graphics src = scaledBuffer.getGraphics();

			// The buffer is reused, so it is cleared to black each time to keep the previous cell
			// from showing through.
			src.setColor(0, 0, 0);
			src.fillRect(0, 0, scaledBuffer.getWidth(), scaledBuffer.getHeight());

			src.setClip(0, // x
					0, // y
					scaledBuffer.getWidth(), // width
					scaledBuffer.getHeight() // height
					);

			// The negative offset moves the wanted cell to the buffer origin, and the clip keeps
			// the neighbouring cells out.
			src.drawImage(beforDraw, -offsetX * scaledBuffer.getWidth(),
					-offsetY * scaledBuffer.getHeight(), Graphics.TOP
							| Graphics.LEFT);

			g.drawImage(spriteSheet, screenX, screenY, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(scaledBuffer, screenX + offsetX * scaledBuffer.getWidth(),
					screenY + offsetY * scaledBuffer.getHeight(), Graphics.TOP
							| Graphics.LEFT);
		}
	}

	private Image scaledBuffer = null;

	private Image textBuffer = null;

	private Image textBufferB = null;

	/**
	 * Draws str1 at (screenX, screenY) and over it the cell
	 * (shadowSpacingX, shadowSpacingY) of str2 rendered in its own color, str2
	 * being divided into the given columns and rows.
	 */
	public void drawShadowedText(Graphics g, int screenX, int screenY,
			int shadowSpacingX, int shadowSpacingY, int columns, int rows,
			String str1, int textWidth1, String str2, int textWidth2, int r,
			int gr, int b, int r1, int g1, int b1) {
		// The strings must have the same number of characters, or nothing is drawn.
		if (str1.length() != str2.length()) {
			return;
		}
		if ((columns == 0) || (rows == 0)) {
			return;
		}
		int lineSpacing = 20;
		// Both text buffers are created once, 20 pixels high and as wide as the first call asked,
		// and later widths are ignored.
		if (textBuffer == null) {
			textBuffer = Image.createImage(textWidth1, lineSpacing);
		}

		if (textBufferB == null) {
			textBufferB = Image.createImage(textWidth2, lineSpacing);
		}

		// first string in the first color
		Graphics src = textBuffer.getGraphics();
		src.setColor(0, 0, 0);
		src.fillRect(0, 0, this.screenWidth, this.screenHeight);
		src.setColor(r, gr, b);
		src.drawString(str1, 0, 0, 0);

		// second string in the second color
		src = textBufferB.getGraphics();
		src.setColor(0, 0, 0);
		src.fillRect(0, 0, this.screenWidth, this.screenHeight);
		src.setColor(r1, g1, b1);
		src.drawString(str2, 0, 0, 0);

		if (scaledBuffer == null) {
			scaledBuffer = Image.createImage(
					textBufferB.getWidth() / columns,
					textBufferB.getHeight() / rows);
		}
		src = scaledBuffer.getGraphics();

		// Copy the wanted cell of the second string into the buffer
		src.setColor(0, 0, 0);
		src.fillRect(0, 0, scaledBuffer.getWidth(), scaledBuffer.getHeight());

		src.setClip(0, // x
				0, // y
				scaledBuffer.getWidth(), // width
				scaledBuffer.getHeight() // height
				);
		src.drawImage(textBufferB, -shadowSpacingX * scaledBuffer.getWidth(),
				-shadowSpacingY * scaledBuffer.getHeight(), Graphics.TOP
						| Graphics.LEFT);

		g.drawImage(textBuffer, screenX, screenY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(scaledBuffer, screenX + shadowSpacingX
				* scaledBuffer.getWidth(),
				screenY + shadowSpacingY * scaledBuffer.getHeight(), Graphics.TOP
						| Graphics.LEFT);
	}

	/**
	 * Draws the image centered on a point of a circle of the given radius
	 * around (centerX, centerY). The point for step + 1 of totalSteps is taken
	 * along a half circle for even directions and a quarter circle for odd
	 * ones.
	 */
	public void drawOrbitingImage(Graphics g, int step, int totalSteps,
			int centerX, int centerY, int radius, int direction, Image image) {
		int axisY = 0;
		int axisX = 0;
		// step is 0-based; a step past totalSteps draws nothing.
		if (step + 1 > totalSteps) {
			return;
		} else {
			step += 1;
		}
		g.setColor(255, 0, 0);
		// Even directions cross the whole diameter and odd ones only a radius, and both use a
		// truncated step length. For example, radius 50 with totalSteps 8 moves 12 per step,
		// ending 4 short. For radius 50 and totalSteps 10 in direction 0, step 0 gives axisY =
		// centerY + 40 and axisX = centerX - 30. The offset never exceeds the radius, so the
		// root's argument is not negative.
		if (direction == 0) {
			axisY = centerY + radius - step * (2 * radius / totalSteps);
			axisX = centerX
					- (integerSqrt(radius * radius - (axisY - centerY)
							* (axisY - centerY)));
		} else if (direction == 2) {
			axisX = centerX - radius + step * (2 * radius / totalSteps);
			axisY = centerY
					- (integerSqrt(radius * radius - (axisX - centerX)
							* (axisX - centerX)));
		} else if (direction == 4) {
			axisY = centerY - radius + step * (2 * radius / totalSteps);
			axisX = centerX
					+ (integerSqrt(radius * radius - (axisY - centerY)
							* (axisY - centerY)));
		} else if (direction == 6) {
			axisX = centerX + radius - step * (2 * radius / totalSteps);
			axisY = centerY
					+ (integerSqrt(radius * radius - (axisX - centerX)
							* (axisX - centerX)));
		} else if (direction == 1) {
			axisX = centerX - radius + step * (radius / totalSteps);
			axisY = centerY
					- (integerSqrt(radius * radius - (axisX - centerX)
							* (axisX - centerX)));
		} else if (direction == 3) {
			axisY = centerY - radius + step * (radius / totalSteps);
			axisX = centerX
					+ (integerSqrt(radius * radius - (axisY - centerY)
							* (axisY - centerY)));
		} else if (direction == 5) {
			axisX = centerX + radius - step * (radius / totalSteps);
			axisY = centerY
					+ (integerSqrt(radius * radius - (axisX - centerX)
							* (axisX - centerX)));
		} else if (direction == 7) {
			axisY = centerY + radius - step * (radius / totalSteps);
			axisX = centerX
					- (integerSqrt(radius * radius - (axisY - centerY)
							* (axisY - centerY)));
		}
		// A direction outside 0-7 leaves the point at (0, 0).
		g.drawImage(image, axisX, axisY, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Copies the frame at (column, row) of the sprite sheet into beforDraw.
	 * Frames are square and as wide as beforDraw.
	 */
	public void drawSpriteFrame(int column, int row, Image spriteSheet,
			Image beforDraw) {
		if (spriteSheet == null || beforDraw == null) {
			return;
		}
		Graphics src = beforDraw.getGraphics();
		src.setColor(0, 0, 0);

		src.fillRect(0, // x
				0, // y
				beforDraw.getWidth(), // width
				beforDraw.getHeight()); // height
		src.setClip(0, 0, beforDraw.getWidth(), beforDraw.getHeight());
		// Rows are also stepped by the width, since frames are square.
		src.drawImage(
				spriteSheet,
				-column * beforDraw.getWidth(),
				-row * beforDraw.getWidth(),
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Paints a 4 pixel wide orange border around the screen.
	 */
	public void drawBorder(Graphics g) {
		g.setColor(244, 150, 28);
		g.fillRect(0, 0, this.screenWidth, 4);
		g.fillRect(0, 0, 4, this.screenHeight);
		g.fillRect(this.screenWidth - 4, 0, 4, this.screenHeight);
		g.fillRect(0, this.screenHeight - 4, this.screenWidth, 4);
	}

	/**
	 * Sets a semi-transparent light grey as the drawing color via Nokia's
	 * DirectGraphics.
	 */
	public Graphics setTranslucentColor(Graphics g) {
		// Alpha 0x77 is 119 of 255, just under half opacity.
		DirectUtils.getDirectGraphics(g).setARGBColor(0x77F0F0F0);
		return g;
	}

	/**
	 * Generates a random value.
	 * 
	 * @param mode
	 *            0: a value between -(maxValue - 1) and maxValue - 1. 1: a
	 *            multiple of 20 from -20 to (maxValue - 2) * 20. 2: a value
	 *            from 0 to maxValue - 1. 3: a multiple of 20 from 20 to
	 *            maxValue * 20. Any other value: an unbounded random int.
	 * @param maxValue
	 *            the bound used by the modes above
	 * @return an int represting a random value.
	 */
	public int randomValue(int mode, int maxValue) {
		// The remainder takes the dividend's sign, so mode 0 covers both signs, and Math.abs in
		// the other modes cannot overflow because the remainder is smaller than maxValue. For
		// example, mode 3 with maxValue 5 gives 20 to 100. A maxValue of 0 throws
		// ArithmeticException in modes 0-3.
		if (mode == 0) {
			return (random.nextInt() % maxValue);
		} else if (mode == 1) {
			return (Math.abs(random.nextInt() % maxValue) - 1) * 20;
		} else if (mode == 2) {
			return (Math.abs(random.nextInt() % maxValue));
		} else if (mode == 3) {
			return (Math.abs(random.nextInt() % maxValue) + 1) * 20;
		} else {
			return random.nextInt();
		}
	}

	/**
	 * Writes each row of table as a record, row n going to record n + 1.
	 * When store is null the opened record store is used.
	 */
	public void saveRecords(RecordStore store, String[][] table) {
		int ia = 0;
		try {
			if (store == null) {
				store = recordStore;
			}
			if (store != null) {
				for (ia = 0; ia < table.length; ia++) {
					writeRecord(store, table[ia], (ia + 1), table.length);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one record and fills dest with its UTF strings.
	 */
	protected void readRecord(RecordStore src, String[] dest, int recordStoreIndex) {
		try {
			byte[] b = src.getRecord(recordStoreIndex);
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bais);
			// Reads as many strings as dest holds, in the order writeRecord wrote them. If the
			// record holds fewer, the read throws and the entries already read are kept.
			for (int ia = 0; ia < dest.length; ia++) {
				dest[ia] = dis.readUTF();
			}
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMidlet(MIDlet m) {
		this.midlet = m;
	}

	public void setSoundEnabled(boolean e) {
		this.soundEnabled = e;
	}

	public void setScreenHeight(int h) {
		this.screenHeight = h;
	}

	public void setScreenWidth(int w) {
		this.screenWidth = w;
	}

	public void setScreenSize(int w, int h) {
		setScreenWidth(w);
		setScreenHeight(h);
	}

	/**
	 * Sorts a table by the integer values of one column.
	 * 
	 * @param table
	 *            The table to be sorted
	 * @param sortColumn
	 *            The 1-based column to sort by.
	 * @param sortOrder
	 *            0 sorts in ascending order, any other value in descending
	 *            order.
	 */
	public void sortRows(String[][] table, int sortColumn, int sortOrder) {
		if (table.length == 0) {
			return;
		}

		if (table[0].length < sortColumn) {
			return;
		}

		String[] dummyRow = new String[table[0].length];
		try {
			// A non-integer in the sort column stops the sort midway and leaves the table partly
			// reordered.
			for (int ib = 0; ib < (table.length - 1); ib++) {
				for (int ic = ib + 1; ic < table.length; ic++) {
					// sort in ascending order
					if (sortOrder == 0) {
						// the sort column value is an integer
						if (Integer.parseInt(table[ib][sortColumn - 1]) > Integer
								.parseInt(table[ic][sortColumn - 1])) {
							dummyRow = table[ib];
							table[ib] = table[ic];
							table[ic] = dummyRow;
						}
					}
					// sort in descending order
					else {
						// the sort column value is an integer
						if (Integer.parseInt(table[ib][sortColumn - 1]) < Integer
								.parseInt(table[ic][sortColumn - 1])) {
							dummyRow = table[ib];
							table[ib] = table[ic];
							table[ic] = dummyRow;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays a Nokia tone sound loaded from the given resource. The sound is
	 * loaded only on the first call and is not restarted while playing.
	 */
	public void playSound(String path, int loop) {
		if (!soundEnabled) {
			return;
		}
		// Only one read of at most 2048 bytes is made from the resource.
		byte[] data = new byte[2 * 1024];
		try {
			// path is used only for the first load; later calls replay that sound whatever path is
			// given. Errors are silently ignored.
			if (sound == null) {
				InputStream in = getClass().getResourceAsStream(path);
				in.read(data);
				in.close();
				sound = new Sound(data, Sound.FORMAT_TONE);
				sound.setGain(220);
			}

			if (sound != null && sound.getState() != Sound.SOUND_PLAYING) {
				sound.play(loop);
			}
		} catch (Exception e) {
		}
	}

	public void stopSound() {
		if (sound != null) {
			sound.stop();
			System.out.println("stopSound");
		}
	}

	/**
	 * Creates an error alert with the passed in string and shows it on the
	 * MIDlet's display.
	 * 
	 * @param str
	 *            the alert string to be displayed.
	 */
	public void showError(String str) {
		Alert alert1 = new Alert("Error", str, null, AlertType.ERROR);

		if (this.midlet != null) {
			Display displayObject = Display.getDisplay(this.midlet);
			Displayable current = displayObject.getCurrent();
			// do not show an alert on top of another alert
			if (!(current instanceof Alert)) {
				displayObject.setCurrent(alert1, current);
			}
		}
		alert1.setCommandListener(this);
	}

	/**
	 * Writes the strings of source as one record. A new record is added while
	 * the store holds fewer than maxRows records, else record recordStoreIndex
	 * is overwritten.
	 */
	protected void writeRecord(RecordStore src, String[] source,
			int recordStoreIndex, int maxRows) {
		try {
			byte[] b = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int ic = 0; ic < source.length; ic++) {
				dos.writeUTF(source[ic]);
			}
			b = baos.toByteArray();
			// While the store is short of maxRows records, addRecord appends and recordStoreIndex
			// is ignored, so ids are assumed to run 1, 2, 3 and so on. For example, an empty store
			// saved with 5 rows gets records 1-5, and the next save overwrites them in place.
			if (src.getNumRecords() < maxRows) {
				src.addRecord(b, 0, b.length);
			}
			// write over the existing record
			else {
				src.setRecord(recordStoreIndex, b, 0, b.length);
			}
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
