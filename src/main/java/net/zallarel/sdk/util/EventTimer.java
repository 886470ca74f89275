package net.zallarel.sdk.util;

import java.util.concurrent.TimeUnit;

/**
 * Measures an elapsed amount of time. <p> Example: <p> <code> EventTimer timer = new EventTimer();
 * timer.start(); // Perform lengthy task. timer.stop();
 *
 * // Get the time used to perform the lengthy task. Log.d("Test", "Time used: " + timer.elapsedMillis()); </code>
 * </p>
 */
public class EventTimer {
	private TimerState state = TimerState.STOPPED;
	private long stopTime, startTime;

	/**
	 * Start the event timer.
	 */
	public void start() {
		// Calling start() again restarts timing from now. The current state is not checked.
		startTime = System.nanoTime();
		state = TimerState.STARTED;
	}

	/**
	 * Stop the event timer.
	 */
	public void stop() {
		if (state != TimerState.STARTED) {
			throw new IllegalStateException("EventTimer was not started.");
		}

		state = TimerState.STOPPED;
		stopTime = System.nanoTime();
	}

	/**
	 * Retrieve the elapsed amount of time.
	 *
	 * @return The elapsed amount of time in milliseconds.
	 */
	public long elapsedMillis() {
		// A running timer is measured up to now, and a stopped one up to its stop time. Before any
		// start() both times are 0, so the result is 0.
		long endTime = (state == TimerState.STARTED) ? System.nanoTime() : stopTime;
		long nano = endTime - startTime;
		// convert() truncates: 1,999,999 ns gives 1 ms.
		return TimeUnit.MILLISECONDS.convert(nano, TimeUnit.NANOSECONDS);
	}
}
