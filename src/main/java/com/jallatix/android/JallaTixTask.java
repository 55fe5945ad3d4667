package com.jallatix.android;

/**
 * A job for the task module: runs delayTime seconds after it is registered, then every
 * periodTime seconds when isRate.
 */
public abstract class JallaTixTask implements Runnable {
	public boolean isRate;
	/**
	 * Both times are in seconds; the task module multiplies them by 1000.
	 */
	public long periodTime;
	public long delayTime;
}
