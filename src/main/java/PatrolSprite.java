/**the class of a patrol enemy
 */

class PatrolSprite extends Sprite
{
    /**
     * Each call moves the sprite by (stepX, stepY), 2 and 10 by default, until it is marked hit or
     * passes the bottom. It then clears its hit state and count and parks itself off screen
     * through reset.
     */
    public void advance()
    {
        //move from up to down
        if((y < height) && (hit == false))
        {
            x += stepX;
            y += stepY;
        }
        else if((y < height) && (hit == true))
        {
            hit = false;
            hitCount = 0;
            reset();
        }
        else if (y >= height)
        {
            hit = false;
            hitCount = 0;
            reset();
        }
    }
    public boolean hitTest(int x1, int y1)
    {
        // Any point within 7 pixels on both axes counts as a hit, but hit is set only when the
        // count reaches hitLimit exactly. A miss clears hit but keeps hitCount.
        if((Math.abs(x1 - x) <= 7) && (Math.abs(y1 -y) <= 7))
        {
            hitCount++;
            if(hitCount == hitLimit)
            {
                hit = true;
            }
            return true;
        }
        else
        {
            hit = false;
            return false;
        }
    }
    public void reset()
    {
        x = width + 60;
        y = height + 60;
    }
    public PatrolSprite(int w, int h)
    {
        super(w, h);
        reset();
        phase = 0;
        stepY = 10;
        stepX = 2;
        hitCount = 0;
        hitLimit = 3;
        spare = 0;
    }

}
