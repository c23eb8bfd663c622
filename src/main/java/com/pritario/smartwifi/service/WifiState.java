/*
 * Serializable record of the Wi-Fi enabled and active flags, a DhcpSnapshot copy of the DHCP info,
 * and the link speed and RSSI read from a WifiInfo.
 */
package com.pritario.smartwifi.service;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;

import java.io.Serializable;

public final class WifiState implements Serializable {
	final NetworkSnapshot owner;
	public DhcpSnapshot dhcp;
	/**
	 * Boxed so that null means no WifiInfo was given, which differs from a real reading of 0;
	 * linkSpeed and rssi are set together or not at all.
	 */
	public Integer linkSpeed;
	public Integer rssi;
	public boolean active;
	public boolean enabled;

	public WifiState(final NetworkSnapshot owner, final DhcpInfo dhcpInfo, final WifiInfo wifiInfo, final boolean enabled, final boolean active) {
		this.owner = owner;
		this.dhcp = null;
		this.linkSpeed = null;
		this.rssi = null;
		this.active = false;
		
		DhcpSnapshot dhcp;
		if (dhcpInfo == null) {
			dhcp = null;
		} else {
			// The DhcpSnapshot is linked to the NetworkSnapshot owner, not to this object.
			dhcp = new DhcpSnapshot(owner, dhcpInfo);
		}
		
		this.dhcp = dhcp;
		this.enabled = enabled;
		this.active = active;
		if (wifiInfo != null) {
			this.linkSpeed = wifiInfo.getLinkSpeed();
			this.rssi = wifiInfo.getRssi();
		}
	}
}
