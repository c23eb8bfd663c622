package com.pritario.common.PritarioAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

/**
 * Listens for Wi-Fi network state broadcasts and asks the agent core for a report check once Wi-Fi
 * is fully connected.
 */
public class WifiStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
		{
			NetworkInfo netInfo = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			
			String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
			DetailedState detState = netInfo.getDetailedState();
			NetworkInfo.State netState = netInfo.getState();
			
			// Only the network typed "WIFI" is of interest; any other type ends handling here.
			if (netInfo.getTypeName().equals("WIFI") == false) {
				return;
			}
			
			// The address-acquiring step is ignored; only the later CONNECTED state triggers work.
			if (detState.equals(DetailedState.OBTAINING_IPADDR)) {
				return;
			}
			
			if (detState.equals(DetailedState.CONNECTED)) {
				Logger.debug(this, Logger.getCallerMethodName(), "wifi connected.", false);
				AgentCore.requestReportCheck();
			} else if (detState.equals(DetailedState.CONNECTING)) {
				
			} else if (detState.equals(DetailedState.DISCONNECTING)) {
				
			} else if (netState.equals(State.DISCONNECTED)) {
				
			}
		}
	}
}
