package com.pritario.common.PritarioAgent;

/**
 * Records the crash and ends the session, then restores and delegates to the default handler
 * captured in the constructor.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	public CrashHandler() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		
		AgentCore.logException("UncaughtException", "SampleAgent", ex);
		AgentCore.endSessionOnCrash();
		
		if (AgentCore.listener != null) {
			AgentListener listener = AgentCore.listener;
		}
		
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		defaultHandler.uncaughtException(thread, ex);
	}
}
