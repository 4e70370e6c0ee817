/**
 * the class of a bullet sprite
 */
class SlideSprite extends Sprite
{
    public void advance()
    {
        //move from down to up
        if(y>= 0)
        {
            y-= stepY;
        }
        else
        {
            reset();
        }
    }
    public void reset()
    {
        x = -60;
        y = -60;
    }
    public SlideSprite(int w, int h)
    {
        super(w, h);
        reset();
        phase = -1;
        stepY = 15;
    }
}
