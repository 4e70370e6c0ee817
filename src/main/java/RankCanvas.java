/*
 * Ranking screen that reads up to five rows of four strings from a record store. It lists each
 * row's name with an icon, its level and its score. loadScores must run before paint can show
 * anything, because scores starts as a 5x4 array of nulls, which paint skips. An empty store is
 * first seeded with default rows. Select, either soft key or 5 sets nextState to BACK_TO_MENU.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RankCanvas extends GameCanvas
{
    private int frame;
    private String[][] scores;
    public String storeName = "taxis";
    private Image icon;
    public void loadScores()
    {
        // A null or empty storeName skips loading and leaves scores as it was.
        if(storeName == null || storeName.length() == 0)
        {
            return;
        }
        else
        {
            //load records, role = "USER"
            store.openRecordStore(storeName, true);
            if(!store.hasRecords(null))
            {
                String[][] basic = new String[][]
                           {
                               {"USER", "0", "0", "memo"},
                               {"USER", "0", "0", "memo"},
                               {"USER", "0", "0", "memo"},
                               {"USER", "0", "0", "memo"},
                               {"USER", "0", "0", "memo"}
                        };
                store.saveRecords(null, basic);
                //update role of one row
                String[] basic2 = new String[] {"studio", "0", "0", "memo"};
                store.updateRecordRow(null, basic2, 3, 5, 1);
            }
            store.loadRecords(null, scores);
            // The store is closed each time, so every loadScores call opens it again.
            store.closeRecordStore();
        }
        return;
    }
    protected void keyPressed(int keyCode)
    {
        //the select and soft keys
        if(keyCode == -5)
        {
            nextState = "BACK_TO_MENU";
        }
        if(keyCode == -6)
        {
            nextState = "BACK_TO_MENU";
        }
        if(keyCode == -7)
        {
            nextState = "BACK_TO_MENU";
        }
        //number five
        if(keyCode == '5')
        {
            nextState = "BACK_TO_MENU";
        }
        repaint();
    }
    public RankCanvas(GameUtil store)
    {
        super(store);
        scores = new String[5][4];
        frame = 0;
        try
        {
            icon = Image.createImage("/flighter/1.png");
        }
        catch (Exception e1)
        {
        }
    }
    //draw the content
    public void paint(Graphics g)
    {
        g.setFont(font);
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.setColor(0, 0x64, 0x000ff);
        //the title
        g.drawString("游  戏  排  行",width/2, 5, Graphics.HCENTER|Graphics.TOP);
        frame = (frame + 1) % 20;
        //draw scores
        for(int i = 0; i< scores.length; i++)
        {
            if(scores[i] == null)
            {
                continue;
            }
            // Column 3 of each row is never drawn. Rows are 30 pixels apart, e.g. row 2 puts its
            // name at y 90 and its level and score at y 105.
            for(int j = 0; j < scores[i].length; j++)
            {
                if(scores[i][j] == null)
                {
                    continue;
                }
                //the user names
                if(j == 0)
                {
                    // The icon is centred at y 35 + i*30, so it lines up with the name text drawn
                    // from y 30 + i*30.
                    g.drawImage(icon, 40, 35 + i*30, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawString(scores[i][j], 50, 30 + i*30, 0);
                }
                //levels
                if(j == 1)
                {
                    g.drawString("难度: " + scores[i][j], 35, 45 +i*30, 0);
                }
                //scores
                if(j == 2)
                {
                    g.drawString("分数:" + scores[i][j], 35 + 55, 45 +i*30, 0);
                }
            }
        }
        drawButtons(g, 1, 3);
        store.drawBorder(g);
        return;
    }
    
    /**
     * The new name takes effect on the next loadScores call.
     */
    public void setStoreName(String aName)
    {
        storeName = aName;
    }
}
