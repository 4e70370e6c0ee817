abstract class Sprite
{
    /**the X coordinate on screen
     */
    public int x;
    /**the Y coordinate on screen
     */
    public int y;
    public int stepX;
    public int stepY;
    public int step;
    public int animate;
    public int animDelay;
    public int phase;
    public boolean hit = false;
    //an integer used for special need by sub class
    public int spare;
    //the count of hits by other sprite
    public int hitCount;
    /**
     * PatrolSprite marks itself destroyed when hitCount reaches this value exactly.
     */
    public int hitLimit;
    public abstract void reset();
    public abstract void advance();
    
    public void setPosition(int x1, int y1)
    {
        x = x1;
        y = y1;
    }
    public void setHitLimit(int lmt)
    {
        hitLimit = lmt;
    }
    public void setPhase(int ph)
    {
        phase = ph;
    }
    /**
     * width and height bound movement and reset positions. They are set here, before subclass
     * constructors call reset(), which reads them.
     */
    public Sprite(int w, int h)
    {
        width = w;
        height = h;
    }
    public int height;
    public int width;
}
