package com.pritario.common.PritarioAgent;

import java.io.Serializable;

final class OtherInfo extends InfoItem implements Serializable
{
	final DeviceInfo2 owner7;
	
	public String license;
	
	/**
	 * appMode comes from AgentCore.globals.mode, so a mode change makes the next checkChanged flag
	 * this item. With the GlobalVars default of 1 the license is "u".
	 */
	public OtherInfo(DeviceInfo2 owner, int appMode)
	{
		super(owner);
		owner7 = owner;
		
		// maps the application mode to a one-letter license code
		switch (appMode)
		{
		case 0:
			this.license = "y";
			break;
		case 1:
			this.license = "u";
			break;
		case 2:
			this.license = "n";
			break;
		case 3:
			this.license = "c";
			break;
		case 4:
			this.license = "f";
			break;
		case 5:
			this.license = "o";
			break;
		// Every mode outside 0 to 5 shares this code.
		default:
			this.license = "d";
			break;
		}
	}
	
	@Override
	public final String describe()
	{
		String s = new String();
		s += "{others}" + "\n";
		s += "license: " + this.license + "\n";
		return s;
	}
	
	@Override
	public final void copyFrom(Object another)
	{
		OtherInfo other = (OtherInfo)another;
		
		this.license = other.license;
	}
	
	@Override
	public final boolean matches(Object another)
	{
		if (another == null)
			return false;
		
		OtherInfo other = (OtherInfo)another;
		return (other.license.equals(this.license)==true);
	}
}
