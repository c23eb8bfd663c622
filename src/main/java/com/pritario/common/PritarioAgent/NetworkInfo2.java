package com.pritario.common.PritarioAgent;

import java.io.Serializable;

final class NetworkInfo2 extends InfoItem implements Serializable
{
	final DeviceInfo2 owner6;
	
	public String code;
	public String name;
	public String country;
	public String phoneType;
	
	public NetworkInfo2(DeviceInfo2 owner)
	{
		super(owner);
		owner6 = owner;
		
		// Null sources get fixed defaults ("000000", "unknown", "XX"), so no field is null after
		// construction.
		this.code = (DeviceInfo.networkOperator==null) ? "000000" : DeviceInfo.networkOperator.replace('\n', ' ');
		this.name = (DeviceInfo.networkOperatorName==null) ? "unknown" : DeviceInfo.networkOperatorName.replace('\n', ' ');
		this.country = (DeviceInfo.networkCountryIso==null) ? "XX" : DeviceInfo.networkCountryIso.replace('\n', ' ');
		this.phoneType = (DeviceInfo.phoneType == null) ? "unknown" : DeviceInfo.phoneType.replace('\n', ' ');
	}
	
	@Override
	public final String describe()
	{
		String s = new String();
		s += "{network}" + "\n";
		s += "code: " + this.code + "\n";
		s += "name: " + this.name + "\n";
		s += "country: " + this.country + "\n";
		s += "phonetype: " + this.phoneType + "\n";
		return s;
	}
	
	@Override
	public final void copyFrom(Object another)
	{
		NetworkInfo2 other = (NetworkInfo2)another;
		
		this.code = other.code;
		this.name = other.name;
		this.country = other.country;
		this.phoneType = other.phoneType;
	}
	
	@Override
	public final boolean matches(Object another)
	{
		if (another == null)
			return false;
		
		NetworkInfo2 other = (NetworkInfo2)another;
		// Only the operator code is compared. A new name, country or phone type alone does not
		// flag a change, though copyFrom carries all four once flagged.
		return (other.code.equals(this.code)==true);
	}
}
