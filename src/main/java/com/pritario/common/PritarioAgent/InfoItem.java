package com.pritario.common.PritarioAgent;

import java.io.Serializable;

/**
 * Base item. Without overrides matches is always false, so such an item would be flagged on every
 * check.
 */
public class InfoItem implements Serializable
{
	final DeviceInfo2 owner;
	boolean changed = false;
	
	public InfoItem(DeviceInfo2 owner)
	{
		super();
		this.owner = owner;
		this.changed = false;
	}
	
	public String describe()
	{
		return null;
	}

	public void copyFrom(Object another)
	{
	}
	
	public boolean matches(Object another)
	{
		return false;
	}
	
	public final boolean isChanged()
	{
		return changed;
	}
}
