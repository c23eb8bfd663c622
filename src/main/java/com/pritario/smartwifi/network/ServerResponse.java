/*
 * Holder that NetworkSessionManager.send fills from the status line and one decoded header; both
 * fields are public and can be changed.
 */
package com.pritario.smartwifi.network;

/**
 * The share server's answer. statusCode 200 is success (shared, or an inquiry that found the AP),
 * 7051 an AP that was already shared.
 */
public final class ServerResponse {
    /**
     * The status exactly as the server sent it; it can be a non-standard code such as 7051.
     */
    public int statusCode;

    /** What a 200 answer carries: the shared password of an inquiry, the count of COUNT; else null. */
    public String value;

    public ServerResponse(int statusCode, String value) {
        this.statusCode = statusCode;
        this.value = value;
    }
}
