/*
 * Single-method callback that NetworkSessionManager.share invokes on its worker thread once a
 * SHARE request ends.
 */
package com.pritario.smartwifi.network;

/**
 * Receives the share server's answer; null when the server could not be reached.
 */
public interface ResponseCallback {
    public void onResponse(ServerResponse response);
}
