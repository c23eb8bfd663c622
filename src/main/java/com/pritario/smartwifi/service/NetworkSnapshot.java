/*
 * Serializable record that groups a scan result, a location and, optionally, the Wi-Fi connection
 * state. Each part is wrapped in its own snapshot class that keeps a link back to this object. Any
 * null input leaves the matching part null. The first constructor leaves wifi null; the second
 * also builds a WifiState from the DHCP info, the connection info and the two flags. setLocation
 * and setScan replace one part later, and passing null clears it.
 */
package com.pritario.smartwifi.service;

import android.location.Location;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.io.Serializable;

public final class NetworkSnapshot implements Serializable {
	public LocationSnapshot location;
	public ScanSnapshot scan;
	public WifiState wifi;
	public int kind;

	/**
	 * The time value is passed only to the ScanSnapshot, so it is dropped when scanResult is null;
	 * kind is stored as given, with no checks.
	 */
	public NetworkSnapshot(final ScanResult scanResult, final Location location, final int kind, final long time) {
		this.wifi = null;
		ScanSnapshot scan;
		if (scanResult == null) {
			scan = null;
		} else {
			scan = new ScanSnapshot(this, scanResult, time);
		}
		
		LocationSnapshot locationSnapshot;
		if (location == null) {
			locationSnapshot = null;
		} else {
			locationSnapshot = new LocationSnapshot(this, location);
		}

		this.scan = scan;
		this.location = locationSnapshot;
		this.kind = kind;
		this.wifi = null;
	}

	public NetworkSnapshot(final ScanResult scanResult, final Location location, final int kind, final DhcpInfo dhcpInfo, final WifiInfo wifiInfo, final boolean enabled, final boolean active, final long time) {
		this.wifi = null;
		
		ScanSnapshot scan;
		if (scanResult == null) {
			scan = null;
		} else {
			scan = new ScanSnapshot(this, scanResult, time);
		}
		
		LocationSnapshot locationSnapshot;
		if (location == null) {
			locationSnapshot = null;
		} else {
			locationSnapshot = new LocationSnapshot(this, location);
		}

		this.scan = scan;
		this.location = locationSnapshot;
		this.kind = kind;
		
		this.wifi = new WifiState(this, dhcpInfo, wifiInfo, enabled, active);
	}

	public final void setLocation(final Location location) {
		LocationSnapshot locationSnapshot;
		if (location == null) {
			locationSnapshot = null;
		} else {
			locationSnapshot = new LocationSnapshot(this, location);
		}

		this.location = locationSnapshot;
	}

	public final void setScan(final ScanResult scanResult, final long time) {
		ScanSnapshot scan;
		if (scanResult == null) {
			scan = null;
		} else {
			scan = new ScanSnapshot(this, scanResult, time);
		}

		this.scan = scan;
	}
}
