/*
 * Help screen that shows a list of text lines eight at a time below a title. The up/down keys or
 * 2/8 scroll the list, and arrow images mark which directions can still scroll. Select, either
 * soft key or 5 sets nextState to BACK_TO_PRE, and every key press repaints.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpCanvas extends GameCanvas
{
    private int scroll = 0;
    private Image[] arrows = new Image[6];
    public String[] lines  = new String[24];
    public void setLines(String[] aLines)
    {
        lines = aLines;
    }
    protected void keyPressed(int keyCode)
    {
        //number two  or direction up
        if(keyCode == -1 || keyCode == '2')
        {
            if(scroll > 0)
            {
                scroll--;
            }
        }
        //number eight or direction down
        if(keyCode == -2 || keyCode == '8')
        {
            // This keeps scroll between 0 and lines.length - 8, so the eight lines drawn from
            // scroll exist as long as there are at least eight. With the 26 built-in lines, scroll
            // tops out at 18.
            if(scroll < (lines.length - 8))
            {
                scroll++;
            }
        }
        //the select and soft keys
        if(keyCode == -5)
        {
            nextState = "BACK_TO_PRE";
        }
        if(keyCode == -6)
        {
            nextState = "BACK_TO_PRE";
        }
        if(keyCode == -7)
        {
            nextState = "BACK_TO_PRE";
        }
        //number five
        if(keyCode == '5')
        {
            nextState = "BACK_TO_PRE";
        }
        repaint();
    }
    public HelpCanvas(GameUtil aStore)
    {
        super(aStore);
        int idx = 0;
        try
        {
            for(idx = 0; idx < 2; idx++)
            {
                // Loads arrow images 0 and 1, the two that paint draws. Index 0 is drawn higher,
                // at height - 25, and index 1 lower, at height - 15.
                arrows[idx] = Image.createImage("/arrow/" + Integer.toString(idx) + ".png");
            }
        }
        catch (Exception e1)
        {
            errorText += "Exception: Images of HelpCanvas can't be loaded.";
            e1.printStackTrace();
        }
        // This replaces the 24 empty slots from the field initializer with 26 lines; a later
        // setLines call replaces it again.
        lines = new String[]{"玩家在游戏中控制飞机进","行游戏，躲避从四周袭来","的各种敌机。方向键或数","字键可操纵飞机上下左右","移动，在躲避过程中不仅","会遇到敌机而且会遇到多","种防具, 各类防具会帮助","玩家逃脱受袭危险。屏幕","下方有一条能量槽:随着","游戏的进行，能量槽会慢","慢增加,一条槽蓄满的话，","会增加一次生命同时能量","槽重新开始蓄能。同样若","飞机损失一次生命时能量","槽也重新开始蓄能。得分","越高则表示玩家坚持游戏","时间越长。在得分右边为玩","家的生命数，若生命数为","零则表示游戏失败，若生","命数为30则表示游戏胜利。","","客服电话:","010-55550100","13800000000","客服Email:","service@example.com"};
    }
    //draw the content
    public void paint(Graphics g)
    {
        g.setFont(font);
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.setColor(255,255,0);
        //the title
        g.drawString("游戏帮助",width/2, 15, Graphics.HCENTER|Graphics.TOP);
        int idx = 0;
        for(int i = scroll; i < scroll + 8; i++)
        {
            // Each line sits 15 pixels below the previous one, starting at y 50, so the eight
            // lines run from y 50 to y 155.
            g.drawString(lines[i], 20, 50 + idx * 15, 0);
            idx++;
        }
        //draw up and down arrows
        if(scroll == 0)
        {
            g.drawImage(arrows[1], width/2,height -15 , Graphics.HCENTER|Graphics.TOP);
        }
        else if(scroll == (lines.length - 8))
        {
            g.drawImage(arrows[0], width/2, height -25, Graphics.HCENTER|Graphics.TOP);
        }
        else
        {
            g.drawImage(arrows[1], width/2,height -15 , Graphics.HCENTER|Graphics.TOP);
            g.drawImage(arrows[0], width/2, height -25, Graphics.HCENTER|Graphics.TOP);
        }
        drawButtons(g, 1, 3);
        store.drawBorder(g);
        return;
    }
}
