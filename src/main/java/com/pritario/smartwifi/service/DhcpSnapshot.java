/*
 * Serializable copy of a DhcpInfo's address, gateway, netmask, DNS and lease fields, plus a link
 * to the owning NetworkSnapshot. The fields are copied once as plain ints, so later changes to the
 * DhcpInfo do not affect it.
 */
package com.pritario.smartwifi.service;

import android.net.DhcpInfo;

import java.io.Serializable;

public final class DhcpSnapshot implements Serializable {
	final NetworkSnapshot owner;
	public int dns1;
	public int dns2;
	public int gateway;
	public int ipAddress;
	public int leaseDuration;
	public int netmask;

	public DhcpSnapshot(final NetworkSnapshot owner, final DhcpInfo dhcpInfo) {
		this.owner = owner;
		this.ipAddress = dhcpInfo.ipAddress;
		this.gateway = dhcpInfo.gateway;
		this.netmask = dhcpInfo.netmask;
		this.dns1 = dhcpInfo.dns1;
		this.dns2 = dhcpInfo.dns2;
		this.leaseDuration = dhcpInfo.leaseDuration;
	}
}
