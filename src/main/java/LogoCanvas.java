/*
 * Start-up splash screen whose paint is driven by the seconds counter set from outside. It shows
 * one logo, then a second logo, then a wait message, and moves on to the menu. If any image failed
 * to load, paint instead sets ERROR_EXCEPTION and passes the collected errorText to the store.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas extends GameCanvas
{
    private Image[] logos = new Image[2];

    public LogoCanvas(GameUtil store)
    {
        super(store);
        try
        {
            logos[0] = Image.createImage("/logo/mont60.png");
            logos[1] = Image.createImage("/logo/logo60.png");
        }
        catch (Exception e1)
        {
            errorText += "Exception: Logo images of LogoCanvas can't be loaded.";
        }
    }
    /**
     * This constructor keeps the GameUtil created by the field initializer, since the no-argument
     * GameCanvas constructor runs first.
     */
    public LogoCanvas()
    {
        try
        {
            logos[0] = Image.createImage("/logo/mont60.png");
            logos[1] = Image.createImage("/logo/logo60.png");
        }
        catch (Exception e1)
        {
            errorText += "Exception: Logo images of LogoCanvas can't be loaded.";
        }
    }
    public void paint(Graphics g)
    {
        g.setFont(font);
        // This is checked before any drawing, so after a failed load the null logos are not drawn;
        // that frame shows nothing.
        if(errorText.length() > 0)
        {
            nextState = "ERROR_EXCEPTION";
            store.showError(errorText);
            return;
        }
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        // Seconds 0-1 show logos[0] centred, 2-3 show logos[1] at the top-left, and other values
        // show the wait text. ENTER_MENU is requested from second 3 on.
        if((seconds >= 0) && (seconds < 2))
        {
            g.drawImage(logos[0], width/2,height/2 ,Graphics.VCENTER | Graphics.HCENTER);
        }
        else if((seconds >= 2) && (seconds < 4))
        {
            g.drawImage(logos[1], 2,2 ,Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            store.drawBorder(g);
            g.setColor(0x000000);
            g.drawString("请稍候...", width / 2, height / 2 + 8, Graphics.HCENTER | Graphics.TOP);
        }
        // The menu request starts in the last second that logos[1] is still on screen.
        if(seconds >= 3)
        {
            nextState = "ENTER_MENU";
        }
    }

}
