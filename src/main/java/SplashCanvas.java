/*
 * Blank canvas: paint draws nothing, and the constructors only call GameCanvas.
 */
import javax.microedition.lcdui.Graphics;

public class SplashCanvas extends GameCanvas {
	public SplashCanvas() {
		super();
	}
	
	public SplashCanvas(final GameUtil s) {
		super(s);
	}

	public void paint(Graphics g) {
	}
}
