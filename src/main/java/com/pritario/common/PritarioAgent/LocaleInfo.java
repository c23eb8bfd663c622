package com.pritario.common.PritarioAgent;

import java.io.Serializable;

final class LocaleInfo extends InfoItem implements Serializable
{
	final DeviceInfo2 owner4;
	
	public String language;
	public String country;
	
	public LocaleInfo(DeviceInfo2 owner)
	{
		super(owner);
		owner4 = owner;
		
		// Missing language or country is stored as "XX", so two snapshots without locale data
		// match each other.
		this.language = (DeviceInfo.language==null) ? "XX" : DeviceInfo.language.replace('\n', ' ');
		this.country = (DeviceInfo.country==null) ? "XX" : DeviceInfo.country.replace('\n', ' ');
	}
	
	@Override
	public final String describe()
	{
		String s = new String();
		s += "{locale}" + "\n";
		s += "language: " + this.language + "\n";
		s += "country: " + this.country + "\n";
		return s;
	}
	
	@Override
	public final void copyFrom(Object another)
	{
		LocaleInfo other = (LocaleInfo)another;
		
		this.language = other.language;
		this.country = other.country;
	}
	
	@Override
	public final boolean matches(Object another)
	{
		if (another == null)
			return false;
		
		LocaleInfo other = (LocaleInfo)another;
		// Both language and country must match. Either one differing flags the item.
		return (other.language.equals(this.language)==true)
				&&(other.country.equals(this.country)==true);
	}
}
