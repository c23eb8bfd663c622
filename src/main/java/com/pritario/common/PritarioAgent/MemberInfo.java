package com.pritario.common.PritarioAgent;

import java.io.Serializable;

/**
 * Member details with fixed defaults, age 0 and sex 'm'. Only the id comes from the caller.
 */
public final class MemberInfo extends InfoItem implements Serializable
{
	final DeviceInfo2 owner5;
	
	public String id;
	public int age;
	public char sex;
	
	public MemberInfo(DeviceInfo2 owner, String value)
	{
		super(owner);
		owner5 = owner;
		
		// A null id becomes "unknown", so matches never calls equals on a null id.
		this.id = (value==null) ? "unknown" : value.replace('\n', ' ');
		this.age = 0;
		this.sex = 'm';
	}
	
	@Override
	public final String describe()
	{
		String s = new String();
		s += "{member}" + "\n";
		s += "id: " + this.id + "\n";
		s += "age: " + this.age + "\n";
		s += "sex: " + this.sex + "\n";
		return s;
	}
	
	@Override
	public final void copyFrom(Object another)
	{
		MemberInfo other = (MemberInfo)another;

		this.id = other.id;
		this.age = other.age;
		this.sex = other.sex;
	}

	@Override
	public final boolean matches(Object another)
	{
		if (another == null)
			return false;
		
		MemberInfo other = (MemberInfo)another;
		return (other.id.equals(this.id)==true)
				&& (other.age == this.age)
				&& (other.sex == this.sex);
	}
}
