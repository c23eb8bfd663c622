/*
 * Keeps two static counters that callers raise and lower around thread and task lifetimes, logging
 * both after each change under the tag "debug". The methods synchronize on the class so concurrent
 * updates are not lost. An end call without a matching start drives a count negative.
 */
package com.pritario.smartwifi.util;

public final class ThreadCounter {
	private static int threadCount = 0;
	private static int taskCount = 0;
	public static synchronized void onThreadStart() {
		threadCount++;
		Logger.info("debug", "Thread Count: " + threadCount + " / Task Count: " + taskCount);
	}
	public static synchronized void onThreadEnd() {
		threadCount--;
		Logger.info("debug", "Thread Count: " + threadCount + " / Task Count: " + taskCount);
	}

	public static synchronized void onTaskStart() {
		taskCount++;
		Logger.info("debug", "Thread Count: " + threadCount + " / Task Count: " + taskCount);
	}
	public static synchronized void onTaskEnd() {
		taskCount--;
		Logger.info("debug", "Thread Count: " + threadCount + " / Task Count: " + taskCount);
	}
}
