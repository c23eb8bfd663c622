/*
 * Copies the identifying and signal fields of one ScanResult into plain serializable fields. The
 * time is passed in by the caller rather than read from the result, so it records when the caller
 * took the scan.
 */
package com.pritario.smartwifi.service;

import android.net.wifi.ScanResult;

import java.io.Serializable;

/**
 * Scan part of a NetworkSnapshot.
 */
public final class ScanSnapshot implements Serializable {
	final NetworkSnapshot owner;
	public String bssid;
	public String ssid;
	public String capabilities;
	public int frequency;
	public int level;
	public long time;

	public ScanSnapshot(final NetworkSnapshot owner, final ScanResult scanResult, final long time) {
		this.owner = owner;
		this.bssid = scanResult.BSSID;
		this.ssid = scanResult.SSID;
		this.capabilities = scanResult.capabilities;
		this.frequency = scanResult.frequency;
		this.level = scanResult.level;
		this.time = time;
	}
}
