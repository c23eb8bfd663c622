package com.pritario.smartwifi.util;

public final class ThreadCounter {
	private static int threadCount = 0;
	private static int taskCount = 0;
	public static void onThreadStart() {
		threadCount++;
		Logger.info("debug", "Thread Count: " + threadCount + " / Task Count: " + taskCount);
	}
	public static void onThreadEnd() {
		threadCount--;
		Logger.info("debug", "Thread Count: " + threadCount + " / Task Count: " + taskCount);
	}

	public static void onTaskStart() {
		taskCount++;
		Logger.info("debug", "Thread Count: " + threadCount + " / Task Count: " + taskCount);
	}
	public static void onTaskEnd() {
		taskCount--;
		Logger.info("debug", "Thread Count: " + threadCount + " / Task Count: " + taskCount);
	}
}
