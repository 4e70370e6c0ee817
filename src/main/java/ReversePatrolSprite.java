/**the class of a patrol enemy
 */

class ReversePatrolSprite extends PatrolSprite
{

    /**
     * Moves up-left until y reaches -10 or the sprite is destroyed. The inherited reset then parks
     * it below the screen.
     */
    public void retreat()
    {
        //move from down to up
        if((y > -10) && (hit == false))
        {
            x -= stepX;
            y -= stepY;
        }
        else if((y > -10) && (hit == true))
        {
            hit = false;
            hitCount = 0;
            reset();
        }
        else if (y <= -10)
        {
            hit = false;
            hitCount = 0;
            reset();
        }
    }

    public ReversePatrolSprite(int w, int h)
    {
        super(w, h);
    }
}
