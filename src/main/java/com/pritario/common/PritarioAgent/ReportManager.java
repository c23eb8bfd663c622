package com.pritario.common.PritarioAgent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Builds the bracketed text sections of a report and sends on background threads. The sending flag
 * keeps reports from overlapping.
 */
public final class ReportManager {
	
	Context context = null;
	boolean sending = false;
	boolean serversChecked = false;
	boolean serversValid = true;
	
	public ReportManager(Context context) {
		this.context = context;
	}
	 
	/**
	 * Each section ends with a blank line that separates it from the next.
	 */
	public static String buildDeviceInfoSection(DeviceInfo info) {
		String result = "";
		result += "[deviceinfo]\n";
		result += info.describe();
		result += "\n";
		
		return result;
	}
	
	public static String buildSessionsSection(ArrayList sessions) {
		String result = "";
		
		for (Iterator it = sessions.iterator(); it.hasNext();) {
			Session session = (Session) it.next();
			result += "[session]\n";
			result += session.buildReport();
			result += "\n";
		}
		
		return result;
	}
	
	/**
	 * True only if the servers are not marked invalid, a network is available, and the one-time
	 * CHECK succeeded now or earlier. A failed CHECK marks the servers invalid for this manager's
	 * lifetime, with no retry.
	 */
	static boolean checkServers(ReportManager manager, DeviceInfo info) {
		boolean result = false;
		
		if (!manager.serversValid) {
			Logger.warn("", Logger.getCallerMethodName(), "all servers are checked as invalid.");
		} else if (!NetworkUtil.isNetworkAvailable(manager.context)) {
			Logger.warn("", Logger.getCallerMethodName(), "no available networks.");
		} else {
			// the servers are only checked once
			if (!manager.serversChecked) {
				HttpResponse response = ReportClient.send("CHECK", info.appInfo.id);
				// Set before the response is examined, so a failed check is not repeated.
				manager.serversChecked = true;
				if (!manager.handleResponse(response)) {
					Logger.warn("", Logger.getCallerMethodName(), "All Servers are invalid.");
					manager.serversValid = false;
					return result;
				}
			}
			result = true;
		}
		
		return result;
	}
	
	static String buildCommonSection(ReportManager manager, DeviceInfo info) {
		String result = "";
		result += "[common]\n";
		result += "devtime: " + System.currentTimeMillis() + "\n";
		result += "devid: " + info.deviceId + "\n";
		result += "id: " + info.appInfo.id + "\n";
		result += "version: " + info.appInfo.version + "\n";
		result += "networktype: " + NetworkUtil.getNetworkType(manager.context) + "\n";
		result += "\n";
		
		return result;
	}
	
	/**
	 * Returns null, not an empty section, when no item changed; callers must skip it.
	 */
	public static String buildUpdateSection(DeviceInfo info) {
		String result = "";
		result += "[update]\n";
		
		int itemCount = 0;
		for (Iterator it = info.items.iterator(); it.hasNext();) {
			InfoItem item = (InfoItem) it.next();
			if (item.isChanged()) {
				itemCount++;
				result += item.describe();
				Logger.debug("", Logger.getCallerMethodName(), item.describe(), true);
			}
		}
		
		if (itemCount == 0) {
			return null;
		}
		
		result += "\n";
		
		return result;
	}
	
	/**
	 * Clears the flag set by startReport. Without this call, every later startReport returns
	 * immediately.
	 */
	static void finishSending(ReportManager manager) {
		manager.sending = false;
	}
	
	public String buildMyListSection(AppSnapshot oldSnapshot, AppSnapshot newSnapshot) {
		String result = "";
		result += "[mylist]\n";
		result += oldSnapshot.describeChanges(context, newSnapshot);
		result += "\n";
		
		return result;
	}
	
	/**
	 * A call made while a report is in flight is dropped, not queued.
	 */
	public void startReport(DeviceInfo agentInfo, ArrayList sessions, AppSnapshot mylistSnapshot) {
		if (sending) return;
		sending = true;
		
		new Thread(new ReportTask(this, agentInfo, mylistSnapshot, sessions)).start();
	}
	
	/**
	 * Headers are acted on whatever the status; only 200 yields true. A null response or status
	 * line yields false.
	 */
	public boolean handleResponse(HttpResponse response) {
		
		if (response == null || response.getStatusLine() == null) {
			return false;
		}
		
		int status = response.getStatusLine().getStatusCode();
		boolean renewVars = false;
		boolean sendDeviceInfo = false;
		boolean sendMyList = false;
		
		// The last header wins when one is repeated. Boolean.parseBoolean is true only for "true",
		// ignoring case.
		Header header = response.getLastHeader("Renew-Variables");
		if (header != null && header.getValue() != null) {
			renewVars = Boolean.parseBoolean(header.getValue());
		}
		if (renewVars) {
			AgentCore.globals.applyHeaders(response);
		}
		
		header = response.getLastHeader("Requet-DevInfo");
		if (header != null && header.getValue() != null) {
			sendDeviceInfo = Boolean.parseBoolean(header.getValue());
		}
		
		header = response.getLastHeader("Requet-MyList");
		if (header != null && header.getValue() != null) {
			sendMyList = Boolean.parseBoolean(header.getValue());
		}
		
		// Device info and the app list are sent on a separate thread that is not awaited here.
		if (sendDeviceInfo || sendMyList) {
			DeviceInfo info = AgentCore.agentInfo;
			AppSnapshot snapshot = AgentCore.profile;
			
			new Thread(new ReplyTask(this, info, sendDeviceInfo, sendMyList, snapshot)).start();
		}
		
		if (status == 200) {
			return true;
		}
			
		return false;
		
	}

}
