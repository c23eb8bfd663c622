/*
 * A single sink for named boolean flags; the callers choose the keys.
 */
package com.pritario.smartwifi.smartwifi_googleplay;

/**
 * Hands a named flag on to the background service.
 */
public interface StatusReporter {
    void report(String key, boolean value);
}
