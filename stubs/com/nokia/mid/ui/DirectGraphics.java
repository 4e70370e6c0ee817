/*
 * Stand-in for the phone's own com.nokia.mid.ui.DirectGraphics, which no registry serves: the
 * Graphics extension taken from DirectUtils, with only the member the game calls.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {
	/** Sets the drawing colour from an 0xAARRGGBB value. */
	void setARGBColor(int argbColor);
}
