package com.britevan.eyetv.utils;

/**
 * Sleep and join without checked exceptions.
 */
public class ThreadUtils {

	/**
	 * @return true if the sleep was interrupted (the caller should end its thread)
	 */
	public static boolean sleep(long msec) {
		try {
			Thread.sleep(msec);
			return false;
		} catch (InterruptedException e) {
			// The exception clears the interrupt flag, so the return value is the only report.
			return true;
		}
	}

	public static void join(Thread thread) {
		try {
			// An interrupt ends the wait early and is swallowed, and the thread may still be
			// running.
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Waits at most timeoutMsec for the thread to end.
	 */
	public static void join(Thread thread, long timeoutMsec) {
		try {
			thread.join(timeoutMsec);
		} catch (InterruptedException e) {
		}
	}
}
