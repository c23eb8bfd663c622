package com.pritario.common.PritarioAgent;

import java.io.Serializable;

/**
 * Application identity fields read from DeviceInfo. Null sources become "unknown", so no field is
 * null after construction.
 */
final class AppInfo extends InfoItem implements Serializable
{
	final DeviceInfo2 owner2;
	
	public String id;
	public String name;
	public String version;
	public String appGroupId;
	public String marketId;
	
	public AppInfo(DeviceInfo2 owner)
	{
		super(owner);
		owner2 = owner;
		
		this.id = (DeviceInfo.appId==null) ? "unknown" : DeviceInfo.appId.replace('\n', ' ');
		this.name = (DeviceInfo.appSecret==null) ? "unknown" : DeviceInfo.appSecret.replace('\n', ' ');
		this.version = (DeviceInfo.channel==null) ? "unknown" : DeviceInfo.channel.replace('\n', ' ');
		this.appGroupId = (DeviceInfo.campaign==null) ? "unknown" : DeviceInfo.campaign.replace('\n', ' ');
		this.marketId = (DeviceInfo.partner==null) ? "unknown" : DeviceInfo.partner.replace('\n', ' ');
	}
	
	@Override
	public final String describe()
	{
		String s = new String();
		s += "{appinfo}" + "\n";
		s += "id: " + this.id + "\n";
		s += "name: " + this.name + "\n";
		s += "version: " + this.version + "\n";
		s += "appgroupid: " + this.appGroupId + "\n";
		s += "marketid: " + this.marketId + "\n";
		return s;
	}
	
	@Override
	public final void copyFrom(Object another)
	{
		// Any other item type throws ClassCastException here. checkChanged relies on index pairing
		// to pass the matching type.
		AppInfo other = (AppInfo)another;
		
		this.id = other.id;
		this.name = other.name;
		this.version = other.version;
		this.appGroupId = other.appGroupId;
		this.marketId = other.marketId;
	}

	@Override
	public final boolean matches(Object another)
	{
		if (another == null)
			return false;
		
		// The other fields are ignored here, yet copyFrom takes all of them once the item is
		// flagged as changed.
		AppInfo other = (AppInfo)another;
		
		// 'id'와 'version' 항목이 모두 일치해야만 true를 돌려준다.
		return (other.id.equals(this.id)==true)
				&& (other.version.equals(this.version)==true);
	}
}
