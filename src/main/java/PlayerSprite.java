/**
 * the class of a player sprite
 * -1 for stand, 0 for up, 1 for down, 2 for left and 3 for right
 */

class PlayerSprite extends Sprite
{
    public int speed;
    public int margin;
    public int dx = 0;
    public int dy = 0;
    /**
     * state follows the class comment's codes: -1 stops, and 0 to 3 set dy or dx to plus or minus
     * speed unless the sprite is already at the margin. Other values keep the previous dx and dy.
     * Each move changes one axis only, so dx from an earlier left or right move still applies
     * during up or down moves. Nothing moves while hit is true.
     */
    public void move(int state)
    {
        if(hit == false)
        {
            //stand still
            if(state == -1)
            {
                dx = 0;
                dy = 0;
            }
            //move up
            if(state == 0)
            {
                //the player can't move up when touch the upper bound of screen
                if(y > margin)
                {
                    dy = -speed;
                }
                else
                {
                    dy = 0;
                }
            }
            //move down
            if(state == 1)
            {
                if(y < height - margin)
                {
                    dy = speed;
                }
                else
                {
                    dy = 0;
                }
            }
            //move left
            if(state == 2)
            {
                if(x > margin)
                {
                    dx = -speed;
                }
                else
                {
                    dx = 0;
                }
            }
            //move right
            if(state == 3)
            {
                if(x < width - margin)
                {
                    dx = speed;
                }
                else
                {
                    dx = 0;
                }
            }
            x += dx;
            y += dy;
            // The clamp is needed because one step can overshoot. With margin 5 and speed 6, y 8
            // moving up becomes 2 and is pulled back to 5.
            if(y < margin)
            {
                y = margin;
            }
            if(y > height - margin)
            {
                y = height - margin;
            }
            if(x < margin)
            {
                x = margin;
            }
            if(x > width - margin)
            {
                x = width - margin;
            }
        }
    }
    public void advance()
    {
    }
    public void reset()
    {
        x = width / 2;
        // The player starts centred horizontally but 60 pixels below the screen; move pulls y back
        // to height - margin on its first call while not hit.
        y = height + 60;
    }
    public PlayerSprite(int w, int h)
    {
        super(w, h);
        speed = 6;
        margin = 5;
        reset();
        hitCount = 0;
        hitLimit = 3;
    }
}
