package com.pritario.common.PritarioAgent;

import java.io.Serializable;

final class LocationInfo extends InfoItem implements Serializable
{
	final DeviceInfo2 owner3;
	
	public String country;
	
	/**
	 * A null code falls back to the country from AgentCore.location. A given code is used as
	 * passed, with only newlines replaced.
	 */
	public LocationInfo(DeviceInfo2 owner, String iso3166_1_alpha2_code)
	{
		super(owner);
		owner3 = owner;
		
		if (iso3166_1_alpha2_code == null)
			this.country = AgentCore.location.getCountryCode2();
		else		
			this.country = iso3166_1_alpha2_code.replace('\n', ' ');
	}
	
	@Override
	public final String describe()
	{
		String s = new String();
		s += "{location}" + "\n";
		s += "country: " + this.country + "\n";
		return s;
	}
	
	@Override
	public final void copyFrom(Object another)
	{
		LocationInfo other = (LocationInfo)another;
		
		this.country = other.country;
	}

	@Override
	public final boolean matches(Object another)
	{
		if (another == null)
			return false;
		
		LocationInfo other = (LocationInfo)another;
		// The country alone decides whether this item counts as changed.
		return (other.country.equals(this.country)==true);
	}
}
