/*
 * Wraps android.util.Log behind global static switches. configure sets enabled, method-name
 * tracing and a minimum level, and every method returns early when logging is disabled or level
 * exceeds its own priority. Object-based overloads log under the shared tag with a prefix from
 * buildMessage, while String-tag overloads log the message as given. Callers pass
 * getCallerMethodName() as the method name, and all state is static and shared by every caller.
 */
package com.pritario.smartwifi.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class Logger {
	
	/**
	 * Aliases of the android.util.Log priorities, from VERBOSE 2 up to ASSERT 7; a call logs only
	 * when its priority is at least level.
	 */
	public static int VERBOSE = Log.VERBOSE;
	public static int DEBUG = Log.DEBUG;
	public static int INFO = Log.INFO;
	public static int WARN = Log.WARN;
	public static int ERROR = Log.ERROR;
	public static int ASSERT = Log.ASSERT;
	
	private static String tag = "no tag";
	private static boolean enabled = true;
    private static boolean traceMethodNames = true;
	private static long lastElapsedTime = 0;
    /**
     * The default VERBOSE lets every call through. For example, configure(true, true, WARN) drops
     * verbose, debug and info but keeps warn, error and wtf.
     */
    private static int level = VERBOSE;
    
    public static String getCallerMethodName() {
        String methodName = "";
    	// When tracing is off the name is an empty string, so the prefix reads [Class:].
    	if(traceMethodNames) {
    	    try {
    	        throw new Exception("getMethodName");
    	    }
    	    catch (Exception e) {
    	        // Index 0 is getCallerMethodName itself, so index 1 is the method that called it,
    	        // such as checkLicense.
    	        methodName = e.getStackTrace()[1].getMethodName();
    	    }
    	}
        return methodName;
    }

	public static void showToast(Context context, String msg){	
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void debug(Object obj, String callerMethodName, String message) {
		if (!enabled) {
			return;
		}
		if(level > DEBUG)
		    return;
		Log.d(tag, buildMessage(obj, callerMethodName, message, false));
	}
	public static void debug(Object obj, String callerMethodName, String message, boolean showElapsedTime) {
		if (!enabled) {
			return;
		}
        if(level > DEBUG)
            return;
		Log.d(tag, buildMessage(obj, callerMethodName, message, showElapsedTime));
	}
	
	public static void setTag(String tag) {
		Logger.tag = tag;
	}

	public static void verbose(String theTag, String message) {
		if (!enabled) {
			return;
		}
        if(level > VERBOSE)
            return;
		Log.v(theTag, message);
	}
	
	public static void configure(boolean enabled, boolean traceMethodNames, int level) {
	    Logger.enabled = enabled;
	    Logger.traceMethodNames = traceMethodNames;
	    Logger.level = level;
	}
	
	public static void info(Object obj, String callerMethodName, String message) {
		if (!enabled) {
			return;
		}
		if(level > INFO)
            return;
		Log.i(tag, buildMessage(obj, callerMethodName, message, false));
	}
	
	public static void info(Object obj, String callerMethodName, String message, boolean showElapsedTime) {
		if (!enabled) {
			return;
		}
		if(level > INFO)
            return;
		Log.i(tag, buildMessage(obj, callerMethodName, message, showElapsedTime));
	}
	
	public static void info(String theTag, String message) {
		if (!enabled) {
			return;
		}
		if(level > INFO)
            return;
		Log.i(theTag, message);
	}
	
	public static void warn(Object obj, String callerMethodName, String message) {
		if (!enabled) {
			return;
		}
		if(level > WARN)
            return;
		Log.w(tag, buildMessage(obj, callerMethodName, message, false));
	}
	
	public static void warn(Object obj, String callerMethodName, String message, boolean showElapsedTime) {
		if (!enabled) {
			return;
		}
		if(level > WARN)
            return;
		Log.w(tag, buildMessage(obj, callerMethodName, message, showElapsedTime));
	}
	
	public static void warn(String theTag, String message) {
		if (!enabled) {
			return;
		}
		if(level > WARN)
            return;
		Log.w(theTag, message);
	}
	
	public static void error(Object obj, String callerMethodName, String message) {
		if (!enabled) {
			return;
		}
		if(level > ERROR)
            return;
		Log.e(tag, buildMessage(obj, callerMethodName, message, false));
	}
	
	public static void error(Object obj, String callerMethodName, String message, boolean showElapsedTime) {
		if (!enabled) {
			return;
		}
		if(level > ERROR)
            return;
		Log.e(tag, buildMessage(obj, callerMethodName, message, showElapsedTime));
	}
	
	public static void error(String theTag, String message) {
		if (!enabled) {
			return;
		}
		if(level > ERROR)
            return;
		Log.e(theTag, message);
	}
	
	public static void wtf(Object obj, String callerMethodName, String message) {
		if (!enabled) {
			return;
		}
		// Only a level above ASSERT suppresses wtf, so while logging is enabled these messages
		// pass any standard priority set as level.
		if(level > ASSERT)
            return;
		Log.println(Log.ASSERT, tag, buildMessage(obj, callerMethodName, message, false));
	}
	
	public static void wtf(Object obj, String callerMethodName, String message, boolean showElapsedTime) {
		if (!enabled) {
			return;
		}
        if(level > ASSERT)
            return;
		Log.println(Log.ASSERT, tag, buildMessage(obj, callerMethodName, message, showElapsedTime));
	}
	
	private static String buildMessage(Object obj, String callerMethodName, String message, boolean showElapsedTime) {
		// getSimpleName has no package or hash, so the trims below usually leave it whole. For
		// LicenseCallback the indexes are 0 and -1, endIndex falls back to the length, and the
		// full name remains.
		String className = obj.getClass().getSimpleName();
		
		int classnameIndex = className.lastIndexOf(".") + 1;
		int endIndex = className.lastIndexOf("@");
		int dollarIndex = className.lastIndexOf("$");
		if (dollarIndex > 0 && endIndex >= dollarIndex) {
			endIndex = dollarIndex;
		}
		int braceIndex = className.lastIndexOf("{");
		if (braceIndex > 0 && endIndex >= braceIndex) {
			endIndex = braceIndex;
		}
		if (classnameIndex < 0) {
			classnameIndex = 0;
		}
		if (endIndex <= classnameIndex) {
			endIndex = className.length();
		}
		
		// Anonymous classes have an empty simple name, which becomes "no name".
		className = className.length() == 0 ? "no name" : className.substring(classnameIndex, endIndex);
		
		String elapsedText = new String();
		if(showElapsedTime) {
			long curTime = System.currentTimeMillis();
			// The first timed message shows 0. Later ones show the milliseconds since the previous
			// timed message from any caller, padded to four places by %4d.
			if(lastElapsedTime == 0)
				lastElapsedTime = curTime;
			elapsedText = String.format("[Elapsed:%4d]", curTime - lastElapsedTime);
			lastElapsedTime = curTime;
		}
		
		// For example, info(this, "onResume", "ok") from LicenseManager gives
		// "[LicenseManager:onResume] ok ", with a trailing space when no time is shown.
		return "[" + className + ":" + callerMethodName + "] " + message + " " + elapsedText;
	}

	public static void verbose(Object obj, String callerMethodName, String message) {
        if (!enabled) {
            return;
        }
        if(level > VERBOSE)
            return;
        Log.v(tag, buildMessage(obj, callerMethodName, message, false));
    }
}
