/**
 * the class of an item sprite, picked up by the player
 */
class TargetSprite extends Sprite
{
    /**
     * Moves by (stepX, stepY) until marked hit or past the bottom, then resets off screen. Unlike
     * the patrol enemy, it keeps no hit counter.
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
            reset();
        }
        else if (y >= height)
        {
            hit = false;
            reset();
        }
    }
    public boolean checkHit(int x1, int y1)
    {
        // Any point within 5 pixels on both axes counts as a hit at once. A miss clears hit, so
        // hit reflects only the latest check.
        if((Math.abs(x1 - x) <= 5) && (Math.abs(y1 -y) <= 5))
        {
            hit = true;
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
    public TargetSprite(int w, int h)
    {
        super(w, h);
        reset();
        phase = 0;
        stepX = 2;
        stepY = 10;
    }
}
