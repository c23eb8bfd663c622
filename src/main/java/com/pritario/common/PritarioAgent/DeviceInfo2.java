package com.pritario.common.PritarioAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Snapshot of device and app details, saved between runs. checkChanged compares it group by group
 * with a freshly built snapshot.
 */
public final class DeviceInfo2 implements Serializable
{
	public ArrayList items = new ArrayList();
	public AppInfo appInfo = new AppInfo(this);
	public MemberInfo memberInfo = new MemberInfo(this, " ");
	
	private PlatformInfo platformInfo = new PlatformInfo(this);
	private NetworkInfo2 networkInfo = new NetworkInfo2(this);
	private LocaleInfo localeInfo = new LocaleInfo(this);
	private LocationInfo locationInfo;
	public OtherInfo otherInfo;
	
	public String devid;
	public String model;
	public String manufacturer;
	public int width;
	public int height;
	public float density;
	public int densityDpi;
	public float scaledDensity;
	public float xdpi;
	public float ydpi;
	
	boolean fresh = true;
	
	public DeviceInfo2(String countryCode2)
	{
		locationInfo = new LocationInfo(this, countryCode2);
		otherInfo = new OtherInfo(this, AgentCore.globals.mode);
		
		// checkChanged pairs items by index with another instance's list, so this order must stay
		// fixed. memberInfo is never added, so it is never compared.
		this.items.add(appInfo);
		this.items.add(platformInfo);
		this.items.add(networkInfo);
		this.items.add(localeInfo);
		this.items.add(locationInfo);
		this.items.add(otherInfo);
		
		this.devid = DeviceInfo.deviceId;
		// Newlines become spaces so each value stays on its single "key: value" line in describe.
		this.model = (DeviceInfo.model==null) ? "unknown" : DeviceInfo.model.replace('\n', ' ');
		this.manufacturer = (DeviceInfo.manufacturer==null) ? "unknown" : DeviceInfo.manufacturer.replace('\n', ' ');
		this.width = DeviceInfo.screenWidth;
		this.height = DeviceInfo.screenHeight;
		this.density = DeviceInfo.density;
		this.densityDpi = DeviceInfo.densityDpi;
		this.scaledDensity = DeviceInfo.scaledDensity;
		this.xdpi = DeviceInfo.xdpi;
		this.ydpi = DeviceInfo.ydpi;
	}
	
	public final String describe()
	{
		String s = new String();
		s += "{device}" + "\n";
		s += "devid: " + this.devid + "\n";
		s += "model: " + this.model + "\n";
		s += "manufacturer: " + this.manufacturer + "\n";
		s += "width: " + this.width + "\n";
		s += "height: " + this.height + "\n";
		s += "density: " + this.density + "\n";
		s += "densitydpi: " + this.densityDpi + "\n";
		s += "scaleddensity: " + this.scaledDensity + "\n";
		s += "xdpi: " + this.xdpi + "\n";
		s += "ydpi: " + this.ydpi + "\n";
		
		s += this.appInfo.describe();
		s += this.platformInfo.describe();
		s += this.networkInfo.describe();
		s += this.localeInfo.describe();
		s += this.locationInfo.describe();
		
		return s;
	}
	
	public final boolean checkChanged(String countryCode2)
	{
		// Built the same way as this object, so its items list holds the same types at each index.
		DeviceInfo2 currentInfo = new DeviceInfo2(countryCode2);
		boolean isChanged = false;
		
		for (int i = 0; i < this.items.size(); i++)
		{
			// An item already flagged stays flagged and keeps taking the latest values until
			// resetChanged.
			if (((InfoItem)this.items.get(i)).matches(currentInfo.items.get(i))==false || ((InfoItem)this.items.get(i)).isChanged()==true)
			{
				((InfoItem)this.items.get(i)).changed = true;
				((InfoItem)this.items.get(i)).copyFrom(currentInfo.items.get(i));
				Logger.verbose("PritarioAgent", Logger.getCallerMethodName(), "Device info. is some changed.", true);
				isChanged = true;
			}
		}
		
		return isChanged;
	}
	
	public final void resetChanged()
	{
		// After the first reset isFresh stays false. The flag is serialized, so a loaded snapshot
		// keeps the saved value.
		this.fresh = false;
		Iterator it = items.iterator();
		while (it.hasNext()==true)
		{
			InfoItem info = (InfoItem)(it.next());
			info.changed = false;
		}
	}
	
	public final boolean isFresh()
	{
		return this.fresh;
	}
	
	public final boolean hasChanged()
	{
		Iterator it = items.iterator();
		while (it.hasNext()==true)
		{
			InfoItem i = (InfoItem)(it.next());
			if (i.isChanged() == true)
				return true;
		}
		return false;
	}
}
