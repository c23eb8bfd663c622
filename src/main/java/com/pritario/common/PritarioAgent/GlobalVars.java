package com.pritario.common.PritarioAgent;

import android.content.Context;

import java.io.Serializable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Only instance fields are serialized. Static fields go back to the values below each time the
 * class loads.
 */
public final class GlobalVars implements Serializable
{
	public static transient String primaryHost = "primary.agent.example";
	public static transient String secondaryHost = "secondary.agent.example";
	
	private static transient String sesTransmitHeader = "SesTransmit";
	private static transient String upTransmitHeader = "UpTransmit";
	private static transient String myTransmitHeader = "MyTransmit";
	
	public static transient boolean sesTransmitEnabled = true;
	public static transient boolean upTransmitEnabled = true;
	public static transient boolean myTransmitEnabled = true;
	
	public static transient long timeoutMillis = 10000;
	
	/**
	 * 100 * 1024 = 102,400 bytes, compared with the session file length.
	 */
	public static transient int maxFileSize = 100 * 1024;
	
	/**
	 * These products are computed in int before widening to long. For example, 30 days is
	 * 2,592,000,000, which exceeds the int limit of 2,147,483,647.
	 */
	public static transient long sessionInterval = 24 * 60 * 60 * 1000; // 1일
	/**
	 * Zero makes isUpDue true once any millisecond has passed since lastUpTime.
	 */
	public static transient long upInterval = 0;
	public static transient long myInterval = 3 * 24 * 60 * 60 * 1000; // 3일
	
	public static transient long sessionLongInterval = 5 * 24 * 60 * 60 * 1000;
	public static transient long upLongInterval = 5 * 24 * 60 * 60 * 1000;
	public static transient long myLongInterval = 7 * 24 * 60 * 60 * 1000;
	
	private static String version = "1.000";
	
	public int mode = 1;
	public long lastSessionTime = 0L;
	public long lastUpTime = 0L;
	public long lastMyTime = 0L;
	private int hostIndex = 0;
	
	public GlobalVars()
	{
		long currentTime = System.currentTimeMillis();
		this.lastSessionTime = currentTime;
		this.lastUpTime = currentTime;
		this.lastMyTime = currentTime;
	}
	
	/**
	 * Any index other than 0 selects the secondary host. toggleHost only ever stores 0 or 1.
	 */
	public final String currentHost()
	{
		switch (this.hostIndex)
		{
		case 0:
			return primaryHost;

		case 1:
		default:
			return secondaryHost;
		}
	}
	
	public final void setMode(int newMode)
	{
		this.mode = newMode;
	}
	
	public final String otherHost()
	{
		switch (this.hostIndex)
		{
		case 0:
			return secondaryHost;

		case 1:
		default:
			return primaryHost;
		}
	}
	
	public final void toggleHost()
	{
		this.hostIndex = (this.hostIndex==0 ? 1 : 0);
	}
	
	public final boolean isUpDue()
	{
		// Zero means never sent. The comparison is strict, so a send is due only once more than
		// the interval has passed.
		return this.lastUpTime == 0
				|| this.lastUpTime + upInterval < System.currentTimeMillis();
	}
	
	public final boolean isSessionDue()
	{
		return this.lastSessionTime == 0
				|| this.lastSessionTime + sessionInterval < System.currentTimeMillis();
	}
	
	public final boolean isMyDue()
	{
		return this.lastMyTime == 0
				|| this.lastMyTime + myInterval < System.currentTimeMillis();
	}
	
	public final boolean isUpLongDue()
	{
		return this.lastUpTime == 0
				|| this.lastUpTime + upLongInterval < System.currentTimeMillis();
	}
	
	public final boolean isSessionLongDue()
	{
		return this.lastSessionTime == 0
				|| this.lastSessionTime + sessionLongInterval < System.currentTimeMillis();
	}
	
	public final boolean isMyLongDue()
	{
		return this.lastMyTime == 0
				|| this.lastMyTime + myLongInterval < System.currentTimeMillis();
	}
	
	public final void markSession()
	{
		this.lastSessionTime = System.currentTimeMillis();
	}
	
	public final void markUp()
	{
		this.lastUpTime = System.currentTimeMillis();
	}
	
	public final void markMy()
	{
		this.lastMyTime = System.currentTimeMillis();
	}
	
	/**
	 * File.length gives 0 for a missing file, so a missing session file never counts as large.
	 */
	public static boolean isSessionFileLarge(Context context)
	{
		return context.getFileStreamPath(".appsteragent_session.dat").length() > maxFileSize;
	}
	
	/**
	 * The last header of each name wins, and a missing header leaves its setting unchanged.
	 * parseBoolean gives true only for "true" in any case; any other value disables that transmit
	 * type until a later response or a restart.
	 */
	public static void applyHeaders(HttpResponse response)
	{
		Header header = null;
		header = response.getLastHeader(GlobalVars.upTransmitHeader);
		if (header != null)
			GlobalVars.upTransmitEnabled = Boolean.parseBoolean(header.getValue());
		
		header  = response.getLastHeader(GlobalVars.sesTransmitHeader);
		if (header != null)
			GlobalVars.sesTransmitEnabled = Boolean.parseBoolean(header.getValue());
		
		header  = response.getLastHeader(GlobalVars.myTransmitHeader);
		if (header != null)
			GlobalVars.myTransmitEnabled = Boolean.parseBoolean(header.getValue());
	}
	
	public static boolean isSesTransmit()
	{
		return sesTransmitEnabled;
	}
	
	public static boolean isUpTransmit()
	{
		return upTransmitEnabled;
	}
	
	public static boolean isMyTransmit()
	{
		return myTransmitEnabled;
	}
}
