/*
 * Stand-in for the phone's own com.nokia.mid.sound.Sound, which no registry serves. It keeps the
 * tone data, gain and loop count it is given and makes no sound, so it is never found playing.
 */
package com.nokia.mid.sound;

/**
 * Unlike Nokia's class, play and stop only set the loop count.
 */
public class Sound {
	public static final int FORMAT_TONE = 1;

	public static final int SOUND_PLAYING = 0;

	private static final int SOUND_STOPPED = 1;

	private byte[] data;

	private int type;

	private int gain;

	private int loops;

	public Sound(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public int getState() {
		return SOUND_STOPPED;
	}

	public void play(int loops) {
		this.loops = loops;
	}

	public void stop() {
		this.loops = 0;
	}
}
