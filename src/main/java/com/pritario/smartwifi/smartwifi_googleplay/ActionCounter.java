/*
 * Process-wide static counters that any code may raise; nothing in this class reads them or resets
 * them.
 */
package com.pritario.smartwifi.smartwifi_googleplay;

/**
 * User actions counted during one session. The agent puts them into the session as integer
 * variables when the session ends, then sets them back to 0.
 */
public final class ActionCounter {
    public static int inquiryCount;
    public static int connectCount;
    public static int shareCount;
    public static int filterCount;
    public static int modifyCount;

    private ActionCounter() {
    }
}
