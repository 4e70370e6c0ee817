/*
 * Settings screen with two rows, sound on/off and a difficulty from 1 to 3; up and down move
 * between rows, and left and right change the value. Sound changes go straight to the shared
 * GameUtil through setSoundEnabled. Difficulty is only stored here, and GameThread reads it
 * through getDifficulty as the game's speed. Select, either soft key or 5 sets BACK_TO_PRE, after
 * which GameThread returns to the menu or the game.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class SettingCanvas extends GameCanvas {
	private GameUtil music;
	/**
	 * Kept within 1..3 by wrapping; starts at 2.
	 */
	private int difficulty;
	/**
	 * Starts true without reading the sound state from music, so the first toggle always calls
	 * setSoundEnabled(false).
	 */
	private boolean musicOn;

	/**
	 * 0 is the sound row and 1 the difficulty row; up and down wrap between them.
	 */
	private int cursor;

	public SettingCanvas(final GameUtil s) {
		super(s);

		this.difficulty = 2;
		this.musicOn = true;

		this.cursor = 0;
        this.music = s;
	}

	public int getDifficulty() {
		return (this.difficulty);
	}

	protected void keyPressed(int keyCode) {
		// negative values are raw device key codes (up, down, left, right, select, soft keys)
		if(keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
			if(this.cursor > 0)
				this.cursor--;
			else
				this.cursor = 1;
		}

		if(keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
			if(this.cursor < 1)
				this.cursor++;
			else
				this.cursor = 0;
		}

		if(keyCode == -3 || keyCode == Canvas.KEY_NUM4) {
			// On the sound row, left and right do the same thing, a toggle. On the difficulty row,
			// left from 1 wraps to 3.
			if(this.cursor == 0) {
				this.musicOn = !(this.musicOn);

				this.music.setSoundEnabled(this.musicOn);
			}
			else if(this.cursor == 1) {
				if(this.difficulty > 1)
					this.difficulty--;
				else
					this.difficulty = 3;
			}
		}

		if(keyCode == -4 || keyCode == Canvas.KEY_NUM6) {
			if(this.cursor == 0) {
				this.musicOn = !(this.musicOn);

				this.music.setSoundEnabled(this.musicOn);
			}
			else if(this.cursor == 1) {
				// Right from 3 wraps to 1.
				if(this.difficulty < 3)
					this.difficulty++;
				else
					this.difficulty = 1;
			}
		}

		// These are separate ifs, but each compares a different code, so one key sets nextState at
		// most once.
		if(keyCode == -5) {
			super.nextState = "BACK_TO_PRE";
		}

		if(keyCode == -6) {
			super.nextState = "BACK_TO_PRE";
		}

		if(keyCode == -7) {
			super.nextState = "BACK_TO_PRE";
		}

		if(keyCode == Canvas.KEY_NUM5) {
			super.nextState = "BACK_TO_PRE";
		}

		this.repaint();
	}

	public void paint(Graphics g) {
		g.setFont(super.font);

		g.setColor(0x000000);
		g.fillRect(0, 0, super.width, super.height);

		g.setColor(0x0000FF);
		g.drawString("游  戏  设  置", super.width / 2, 
							super.height / 2 - 40, 
							Graphics.TOP | Graphics.HCENTER);

		// Red marks the selected row and the current value of each setting; everything else is
		// blue.
		if(this.cursor == 0) {
			g.setColor(0xFF0000);
		}
		else {
			g.setColor(0x0000FF);
		}

		g.drawString("音  乐  设  置", super.width / 2, 
							super.height / 2 - 20, 
								Graphics.TOP | Graphics.HCENTER);

		if(this.musicOn) {
			g.setColor(0xFF0000);
		}
		else {
			g.setColor(0x0000FF);
		}

		g.drawString("开", super.width / 2 - 20, 
						super.height / 2, 
						Graphics.TOP | Graphics.HCENTER);

		g.setColor(0x0000FF);
		g.drawString("/", super.width / 2, 
						super.height / 2, 
						Graphics.TOP | Graphics.HCENTER);

		if(!this.musicOn) {
			g.setColor(0xFF0000);
		}
		else {
			g.setColor(0x0000FF);
		}

		g.drawString("关", super.width / 2 + 20, 
						super.height / 2, 
						Graphics.TOP | Graphics.HCENTER);
		if(this.cursor == 1) {
			g.setColor(0xFF0000);
		}
		else {
			g.setColor(0x0000FF);
		}

		g.drawString("难  度  设  置", super.width / 2, 
						super.height / 2 + 20, 
							Graphics.TOP | Graphics.HCENTER);

		if(this.difficulty == 1) {
			g.setColor(0xFF0000);
		}
		else {
			g.setColor(0x0000FF);
		}

		g.drawString("易", super.width / 2 - 20, 
						super.height / 2 + 40, 
							Graphics.TOP | Graphics.HCENTER);

		if(this.difficulty == 2) {
			g.setColor(0xFF0000);
		}
		else {
			g.setColor(0x0000FF);
		}

		g.drawString("中", super.width / 2, 
						super.height / 2 + 40,
							Graphics.TOP | Graphics.HCENTER);

		if(this.difficulty == 3) {
			g.setColor(0xFF0000);
		}
		else {
			g.setColor(0x0000FF);
		}

		g.drawString("难", super.width / 2 + 20, 
						super.height / 2 + 40, 
						Graphics.TOP | Graphics.HCENTER);
                                     
		super.drawButtons(g, 1, 3);

		// The 4-pixel frame is drawn last so it covers the edges of everything painted before it.
		g.setColor(244, 150, 28);
		g.fillRect(0, 0, super.width, 4);
		g.fillRect(0, 0, 4, super.height);
		g.fillRect(super.width - 4, 0, 4, super.height);
		g.fillRect(0, super.height - 4, super.width, 4);
	}
}
