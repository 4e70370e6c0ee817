/*
 * Screen shown before each round. Any key sets START_GAME, which GameThread reads to start or
 * restart the game. Paint draws the back image and a prompt whose colour follows the shared
 * clock's seconds, and turns any request other than START_GAME back into WAIT.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WaitCanvas extends GameCanvas{
	
	private Image images[];
	private int loadStart;
	private int loadTarget;
	private int frame;
	
	public WaitCanvas(final GameUtil s) {
		super(s);
		
    	this.loadStart = -1;
    	// Target bar length in tenths of a second: 60, or six seconds at one tick per GameThread
    	// pass.
    	this.loadTarget = 6 * 10;
    	this.images = new Image[1];

	    this.frame = 0;

		
		try {
			for(int i = 0; i < 1; i++) {
				images[i] = Image.createImage("/back/" + Integer.toString(i) + ".png");
			}
		}

		catch(Exception e){
			super.errorText += "Exception: Images of WaitCanvas can't be loaded.";
			e.printStackTrace();
		}
	}
    
	protected void keyPressed(int keyCode) {
		// Every key, soft keys included, counts.
		super.nextState = "START_GAME";
	}
	
	public void paint(Graphics g) {
		g.setFont(super.font);
				
    	g.setColor(0, 0, 0);
		g.fillRect(0, 0, super.width, super.height);
		
		g.drawImage(this.images[0], super.width / 2, 13, Graphics.TOP | Graphics.HCENTER);
		
		g.setColor(0xFF0000);
		
		// A key pressed since the last paint stays set until GameThread reads it.
		if(super.nextState.equals("START_GAME") == false){
			super.nextState = "WAIT";
		}

    	if(super.nextState.equals("WAIT") == false && super.nextState.equals("START_GAME") == false){
    		g.drawRect(super.width / 2 - 30, super.height / 2 + 20, 60, 10);
    		// elapsed time in tenths of a second
    		int loadPosition = (super.minutes * 60 + super.seconds) * 10 + super.tick;

    		// loadStart records the first nonzero position, so the bar width is the tenths elapsed
    		// since then. For example, a start of 650 and a position of 653 give 3 pixels, and
    		// reaching loadTarget resets the start.
    		if(loadPosition != 0 && this.loadStart == -1){
    			this.loadStart = loadPosition;
    		}

    		g.drawString("Loading...", super.width / 2 - 50, super.height / 2 - 20, 0);
    		g.fillRect(super.width / 2 - 30, super.height / 2 + 20, loadPosition - this.loadStart, 10);
    		
    		if(loadPosition - this.loadStart >= this.loadTarget){		
    			this.loadStart = -1;
	    		super.nextState = "WAIT";
    		}
    	}
    	else{
    		// Even seconds draw the prompt in cyan and odd seconds in blue, so it flashes once a
    		// second.
    		if(super.seconds % 2 == 0){
    			g.setColor(0, 255, 255);
    		}
    		else{
    			g.setColor(0, 100, 255);
    		}
    		
    		this.frame = (this.frame + 1) % 20;
            
	    	g.drawString("按 任 意 键 起 飞?", super.width / 2, 
    									super.height / 2 + 45, 
    									Graphics.TOP | Graphics.HCENTER);
    	}
	}
}
