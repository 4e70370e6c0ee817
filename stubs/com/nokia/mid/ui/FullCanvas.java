/*
 * Stand-in for the phone's own com.nokia.mid.ui.FullCanvas, which no registry serves: a Canvas that
 * covers the whole screen, so getWidth()/getHeight() give the full display and the soft keys reach
 * keyPressed as their raw codes (-6 and -7).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's, addCommand here does not throw.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
