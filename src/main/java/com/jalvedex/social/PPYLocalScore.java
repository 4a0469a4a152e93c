package com.jalvedex.social;

/**
 * A score kept on the device: its value and when it was made, in seconds since 1970.
 */
public class PPYLocalScore {
	public int score;
	public long time;
}
