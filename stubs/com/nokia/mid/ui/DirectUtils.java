/*
 * Stand-in for the phone's own com.nokia.mid.ui.DirectUtils, which no registry serves. The
 * DirectGraphics it hands out sets the colour of the Graphics it was taken from; the emulator draws
 * no alpha, so the alpha byte is dropped.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void setARGBColor(int argbColor) {
				g.setColor(argbColor & 0xFFFFFF);
			}
		};
	}
}
