/*
 * Abstract full-screen canvas that the game's screens extend. Its constructors read the screen
 * size, pass it to the shared GameUtil and load the button strip image, adding any load failure to
 * errorText instead of throwing. Subclasses draw in paint and request a screen change by setting
 * nextState, which clearNextState empties again. The columns array holds one random horizontal
 * value per screen row: initColumns fills it, and each advanceColumns call scrolls it down one
 * row.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends FullCanvas
{
    /**
     * An empty string means no change is requested; subclasses set names such as BACK_TO_PRE or
     * ENTER_MENU.
     */
    public String nextState = "";
    public int seconds;
    public GameUtil store = new GameUtil();
    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public String errorText = "";
    public String hintText = "";
    public int height = 1;
    public int width = 1;
    public Image buttonImage;
    public Image buttonFrame;
    public int tick = 0;
    public int minutes = 0;
    public int[] columns;
    public void initColumns()
    {
        // There is one entry per pixel row, so height must already hold the real screen size.
        // Every row starts at -1 and is then filled by repeated advances. The array must exist
        // before advanceColumns indexes it.
        columns = new int[height];
        int i = 0;
        for(i = 0; i< height; i++)
        {
            columns[i] = -1;
        }
        for(i = 0; i< height; i++)
        {
            advanceColumns();
        }
    }
    public abstract void paint(Graphics g);
    /** appended drawing of a background, for subclasses. */
    protected void drawBackground(Graphics g)
    {
    }
    /**
     *clear the next state
     */
    public void clearNextState()
    {
        nextState = "";
    }
    /**draw the two buttons at the bottom of the screen
       */
    public void drawButtons(Graphics g, int idx1, int idx2)
    {
        store.drawSpriteFrame(idx1, 0, buttonImage, buttonFrame);
        // Both buttons share buttonFrame, so each drawImage comes right after its own
        // drawSpriteFrame call. The buttons are centred 65 pixels either side of the middle and 20
        // pixels above the bottom, e.g. at x 23 and 153 on a 176-wide screen.
        g.drawImage(buttonFrame, width / 2 - 65, height - 20, Graphics.HCENTER | Graphics.TOP);
        store.drawSpriteFrame(idx2, 0, buttonImage, buttonFrame);
        g.drawImage(buttonFrame, width / 2 + 65, height - 20, Graphics.HCENTER | Graphics.TOP);
    }
    public void advanceColumns()
    {
        //advance values in the arrary by one unit
        for(int i = height - 1; i > 0; i--)
        {
            columns[i] = columns[i - 1];
        }
        //generate a random value
        columns[0] = store.randomValue(0, 3 * width) / 2;
        if(columns[0] >= width)
        {
            columns[0] = -1;
        }
        return;
    }
    public void setHintText(String text1)
    {
        hintText = text1;
    }
    public void setNextState(String state)
    {
        nextState = state;
    }
    public void setTick(int val)
    {
        tick = val;
    }
    public void setMinutes(int minutes1)
    {
        minutes = minutes1;
    }
    public void setSeconds(int seconds1)
    {
        seconds = seconds1;
    }
    public GameCanvas(GameUtil store1)
    {
        height = getHeight();
        width = getWidth();
        store = store1;
        store.setScreenSize(width, height);
        try
        {
            buttonImage = Image.createImage("/button/0.png");
            buttonFrame = Image.createImage(buttonImage.getWidth() / 4, buttonImage.getHeight());
        }
        catch (Exception e)
        {
            errorText += "Exception:loading button images failed";
        }
    }
    public GameCanvas()
    {
        height = getHeight();
        width = getWidth();
        store.setScreenSize(width, height);
        try
        {
            buttonImage = Image.createImage("/button/0.png");
            buttonFrame = Image.createImage(buttonImage.getWidth() / 4, buttonImage.getHeight());
        }
        catch (Exception e)
        {
            errorText += "Exception:loading button images failed";
        }
    }
}
