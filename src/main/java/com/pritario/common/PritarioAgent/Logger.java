package com.pritario.common.PritarioAgent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

/**
 * Simple logging utility.
 */
public final class Logger {

    /**
     * A lower number is more verbose. A message is logged when the configured level is at or below
     * its own. E.g. level 2 (info) drops debug and verbose.
     */
    public static int LEVEL_VERBOSE = 0;
    public static int LEVEL_DEBUG = 1;
    public static int LEVEL_INFO = 2;
    public static int LEVEL_WARN = 3;
    public static int LEVEL_ERROR = 4;

    private static String tag = "no tag";
    private static boolean enabled = true;
    private static boolean useStackTrace = true;
    private static long lastTime = 0;
    private static int level = Logger.LEVEL_VERBOSE;

    /**
     * Frame 0 of the thrown exception is this method, so frame 1 is its caller. Returns "" when
     * stack tracing is off.
     */
    public static String getCallerMethodName() {
        String methodName = "";
        if (useStackTrace) {
            try {
                throw new Exception("getMethodName");
            } catch (Exception e) {
                methodName = e.getStackTrace()[1].getMethodName();
            }
        }
        return methodName;
    }

    /**
     * <p>
     * queryLauncherActivities.
     * </p>
     * 
     * @param ctx a {@link android.content.Context} object.
     * @return a {@link java.util.List} object.
     */
    public static List queryLauncherActivities(Context ctx) {

        PackageManager pkgMgr = ctx.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        return pkgMgr.queryIntentActivities(intent, 0);
    }

    public static void warn(Object obj, String title, String txt) {
        if (enabled && level <= LEVEL_WARN) {
            // warn always appends the elapsed time.
            Log.w(tag, formatMessage(obj, title, txt, true));
        }
    }

    public static void verbose(Object obj, String title, String txt, boolean elapsed) {
        if (enabled && level <= LEVEL_VERBOSE) {
            Log.v(tag, formatMessage(obj, title, txt, elapsed));
        }
    }

    public static void setTag(String x) {
        tag = x;
    }

    /**
     * Uses the given tag instead of the global one and skips formatting.
     */
    public static void verboseRaw(String tag, String txt) {
        if (enabled && level <= LEVEL_VERBOSE) {
            Log.v(tag, txt);
        }
    }

    /**
     * <p>
     * configure.
     * </p>
     * 
     * @param enable a boolean.
     * @param methods a boolean.
     * @param logLevel a int.
     */
    public static void configure(boolean enable, boolean methods, int logLevel) {
        enabled = enable;
        useStackTrace = methods;
        level = logLevel;
    }

    public static void debug(Object obj, String title, String txt, boolean elapsed) {
        if (enabled && level <= LEVEL_DEBUG) {
            Log.d(tag, formatMessage(obj, title, txt, elapsed));
        }
    }

    public static void info(Object obj, String title, String txt, boolean elapsed) {
        if (enabled && level <= LEVEL_INFO) {
            Log.i(tag, formatMessage(obj, title, txt, elapsed));
        }
    }

    public static void error(Object obj, String title, String txt, boolean elapsed) {
        if (enabled && level <= LEVEL_ERROR) {
            Log.e(tag, formatMessage(obj, title, txt, elapsed));
        }
    }

    /**
     * Produces "[Class:title] txt [Elapsed:  nn]". A caller passing "" gets "String" as the class;
     * only null leaves it empty.
     */
    private static String formatMessage(Object obj, String title, String txt, boolean elapsed) {
        StringBuffer sb = new StringBuffer();
        int idx = -1;

        String clazz = "";
        if (obj != null) {
            clazz = obj.getClass().getSimpleName();
            int idx1, idx2, idx3, idx4;
            idx1 = clazz.lastIndexOf(".") + 1;
            idx2 = clazz.lastIndexOf("@");
            idx3 = clazz.lastIndexOf("$");
            idx4 = clazz.lastIndexOf("{");

            idx = idx2;

            // The cut point is the last '@', moved back to the last '$' or '{' when those come
            // earlier.
            if (idx3 > 0 && idx >= idx3)
                idx = idx3;
            if (idx4 > 0 && idx >= idx4) {
                idx = idx4;
            }

            if (idx1 < 0) {
                idx1 = 0;
            }

            // With no cut mark after the start, the whole name is kept.
            if (idx <= idx1) {
                idx = clazz.length();
            }

            // getSimpleName is empty for anonymous classes; "no name" stands in.
            if (clazz.length() == 0) {
                clazz = "no name";
            } else {
                clazz = clazz.substring(idx1, idx);
            }
        }

        // lastTime is shared static state across all timed calls, so the gap is since the previous
        // timed log anywhere. The first timed call shows 0. Example: calls at t and t+250 ms show
        // "[Elapsed: 250]".
        String elapsedTime = new String();
        if (elapsed) {
            long timestamp = System.currentTimeMillis();
            if (lastTime == 0) {
                lastTime = timestamp;
            }
            long gap = timestamp - lastTime;
            elapsedTime = String.format("[Elapsed:%4d]", gap);
            lastTime = timestamp;
        }

        sb.append("[");
        sb.append(clazz);
        sb.append(":");
        sb.append(title);
        sb.append("] ");
        sb.append(txt);
        sb.append(" ");
        sb.append(elapsedTime);

        return sb.toString();
    }

}
