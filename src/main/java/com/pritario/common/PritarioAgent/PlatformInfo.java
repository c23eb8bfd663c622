package com.pritario.common.PritarioAgent;

import java.io.Serializable;

final class PlatformInfo extends InfoItem implements Serializable
{
	final DeviceInfo2 owner8;
	
	public String name;
	public String version;
	
	public PlatformInfo(DeviceInfo2 owner)
	{
		super(owner);
		owner8 = owner;
		
		// The name is a constant, so in practice only the version can make matches fail.
		this.name = "android".replace('\n', ' ');
		// A null OS version is stored as "unknown".
		this.version = (DeviceInfo.osVersion==null) ? "unknown" : DeviceInfo.osVersion.replace('\n', ' ');
	}
	
	@Override
	public final String describe()
	{
		String s = new String();
		s += "{platform}" + "\n";
		s += "name: " + this.name + "\n";
		s += "version: " + this.version + "\n";
		return s;
	}
	
	@Override
	public final void copyFrom(Object another)
	{
		PlatformInfo other = (PlatformInfo)another;
		
		this.name = other.name;
		this.version = other.version;
	}

	@Override
	public final boolean matches(Object another)
	{
		if (another == null)
			return false;
		
		PlatformInfo other = (PlatformInfo)another;
		return (other.name.equals(this.name)==true)
				&& (other.version.equals(this.version)==true);
	}
}
