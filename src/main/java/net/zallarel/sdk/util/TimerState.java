package net.zallarel.sdk.util;

/**
 * Represents the state of the event timer.
 */
enum TimerState {
	/**
	 * A new EventTimer begins STOPPED, so stop() before start() throws.
	 */
	STARTED, STOPPED
}
