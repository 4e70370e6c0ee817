/**
 * A Sprite that moves down one step per advance until it has gone 140 below
 * its base height, then is put back to its start position, 160 below it. From
 * there advance only parks it again until FlighterGame.drawXys sets it above
 * the screen.
 */
class ScrollSprite extends Sprite {

	/** Constructor of this class. */
	public ScrollSprite(int w, int h) {
		super(w, h);
		// reset only sets x and y, so calling it before step and the other fields are set is
		// harmless.
		reset();
		animate = 0;
		step = 1;
		animDelay = 0;
	}

	/**
	 * With the height 220 SpriteTest uses, y climbs by step, 0 to 1, and at 360 or more reset
	 * parks the sprite at y 380.
	 */
	public void advance() {
		if (y < height + 140) {
			y += step;
		} else if (y >= height + 140) {
			reset();
		}
	}

	public void reset() {
		x = width + 160;
		y = height + 160;
	}
}
