/*
 * Turns Wi-Fi connection state changes reported by ConnectionManager into status-bar notifications
 * and, through AlertHandler, into alert sounds. onStateChanged maps each state to one or more
 * message ids and passes them to showMessage. showMessage builds a notification, posts it under
 * the single NOTIFICATION_ID and records the id in lastMsgId. Several ids check lastMsgId and skip
 * themselves after certain earlier messages. AlertHandler reads context, settings, powerManager,
 * wifiManager and soundEnabled straight from this object, so those fields are shared with it.
 */
package com.pritario.smartwifi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.PowerManager;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.MainActivity;
import com.wifi.zidonggualiwopqewe.R;

import java.util.List;

public final class SmartWifiNotifier implements ConnectionListener, SmartWifiService.SmartWifiServiceOperation {
	/**
	 * Set to 4097 in the static block below. Every notice uses this one id, so a new notice
	 * replaces the previous one and cancelNotification removes whatever is shown.
	 */
	public static int NOTIFICATION_ID = 0;

	static {
		NOTIFICATION_ID = 4097;
	}

	    private String appName;
	    private PendingIntent contentIntent;
	    Context context;
	    private AlertHandler handler;
	    /**
	     * Id of the last message that reached the end of showMessage; the early returns leave it
	     * unchanged.
	     */
	    private int lastMsgId;
	    private Notification notification;
	    private NotificationManager notificationManager;
	    PowerManager powerManager;
	    AppConfig settings;
	    /**
	     * Last of the states 10, 13, 14 and 16 handled by onStateChanged, starting at 0; it is
	     * used to drop a repeat of the same state.
	     */
	    private int state;
	    /**
	     * Read by AlertHandler before it plays anything; changed through setOperationEnabled.
	     */
	    boolean soundEnabled;
	    ConnectionManager wifiManager;
	    
	    public SmartWifiNotifier(Context context, ConnectionManager connectionManager, AppConfig settings)  {
        this.notificationManager = null;
        this.notification = null;
        this.lastMsgId = 0;
        this.soundEnabled = true;
        this.handler = new AlertHandler(this);
        this.state = 0;
        
        this.context = context;
        this.settings = settings;
        
        this.wifiManager = connectionManager;
        this.powerManager = (PowerManager)this.context.getSystemService("power");
        Intent intent = new Intent(this.context, MainActivity.class);
        // Tapping a notification opens MainActivity; the request code and the flags are both 0.
        this.contentIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
        this.notificationManager = (NotificationManager)this.context.getSystemService("notification");
        this.appName = this.context.getString(R.string.free_app_name);
        // Registered last, after every field is set, so listener callbacks find the fields ready.
        this.wifiManager.addListener(this);
    }
    
    public final void cancelNotification()
    {
        this.notificationManager.cancel(NOTIFICATION_ID);
    }
    
    @Override
    public final void onStateChanged(int newState) {
        // States 1 and 2 post the plain app notice (message 1), and states 3 and 4 clear the
        // notification (message 9). These run on every call, with no repeat check.
        switch (newState)
        {
        case 1: 
        case 2: 
        	 showMessage(1, null);
            break;
        case 3: 
        case 4: 
            showMessage(9, null);
            break;
        default:
            break;
        }
        // a repeated connection state is handled only once
        switch (newState)
        {
        case 10:
        case 13:
        case 14:
        case 16:
            // For example, with two state 13 reports in a row, the first plays the connected sound
            // and posts messages, and the second returns here with nothing done. A state 10 in
            // between would let the next 13 through.
            if (this.state != newState)
            {
                this.state = newState;
                break;
            }
            return;
        default:
            break;
        }
		
        switch (newState)
        {
	        case 10:
	            showMessage(2, null);
	        	handler.scheduleDisconnectedSound();
	            break;
            case 13: 
	            WifiInfo connectedInfo = wifiManager.getConnectionInfo();
                String connectedSsid = null;
                if (connectedInfo != null) {
                    connectedSsid = connectedInfo.getSSID();
                }
                // Message 11 posts the connected notice, then message 5 replaces it under the same
                // id, leaving lastMsgId at 5. If lastMsgId was 9, both are skipped and it stays 9.
                handler.scheduleConnectedSound();
                showMessage(11, connectedSsid);
                showMessage(5, connectedSsid);
                break;
            case 14: 
            case 16: 
                WifiInfo failedInfo = wifiManager.getConnectionInfo();
                String failedSsid = null;
                if (failedInfo != null) {
                    failedSsid = failedInfo.getSSID();
                }
                // When failure alerts are suppressed, states 14 and 16 still update state, so a
                // repeat is still dropped, but no sound or notice follows.
                if (settings.isFailureAlertSuppressed()) break;
                handler.scheduleFailedSound();
                showMessage(11, failedSsid);
                showMessage(6, failedSsid);
                break;
            default:
            	break;
        }
       
        String oneClickText = this.context.getString(R.string.just_oneclick_smartwifi);
        String title = this.appName;
        String stateText = "State: " + ConnectionManager.stateToString(newState);
    }
    
    public final void showMessage(int msgId, String ssid) {
        // Mode 0 returns before lastMsgId is updated, so the checks below see the last message
        // handled while notifications were on.
        if (settings.getNotificationMode() == 0) // notifications disabled
            return ;
        
        String debugText = "msgid: " + Integer.toString(msgId) + " / " + ssid; 
        
        // Modes 2 and 3 make the notice ongoing; any other non-zero mode leaves the flags as
        // built.
        boolean isSupportOnGoing = (settings.getNotificationMode() == 2) || (settings.getNotificationMode() == 3);
    	notification = null;
    	
		switch (msgId) {
		case 3:
			notification = new Notification(R.drawable.free_icon, context.getString(R.string.inaccessible_internet),
					System.currentTimeMillis());
			notification.setLatestEventInfo(context, appName, context.getString(R.string.inaccessible_internet),
					contentIntent);
			break;

		case 4:
			notification = new Notification(R.drawable.free_icon, context.getString(R.string.msg_auto_wifi_off),
					System.currentTimeMillis());
			notification.setLatestEventInfo(context, appName, context.getString(R.string.msg_auto_wifi_off),
					contentIntent);
			break;

		case 11:
			// After message 9 has cleared the notice, the SSID notice is held back until another
			// message changes lastMsgId. Returning here also leaves lastMsgId as it was.
			if (lastMsgId != 9
					&& wifiManager.isWifiEnabled()) {
				String connectedText = context.getString(R.string.connected_xxx, ssid);

				notification = new Notification(R.drawable.free_icon, connectedText,
						System.currentTimeMillis());
				notification.setLatestEventInfo(context, ssid, connectedText,
						contentIntent);
				break;
			}
			return ;
			
		case 1:
		case 10:
			// Skipped after the arrival notice (7) or a previous 10, so the arrival text is not
			// overwritten and 10 is not posted twice.
			if (lastMsgId == 7 || lastMsgId == 10) {
				return;
			}
			
            notification = new Notification(R.drawable.free_icon, context.getString(R.string.just_oneclick_smartwifi), System.currentTimeMillis());
            notification.setLatestEventInfo(context, appName, context.getString(R.string.just_one_click), contentIntent);
			break;

		case 9:
			// After the leaving notice (8) or the auto Wi-Fi off notice (4), message 9 does
			// nothing and that notice stays visible. Otherwise the notification is cancelled, and
			// since notification stays null, nothing new is posted.
			if (lastMsgId == 8 || lastMsgId == 4) 
				return ;
			
			cancelNotification();
			break;
			
		case 2:
				// Skipped after the no-internet notice (3) or a previous 2, and also when Wi-Fi is
				// off.
				if (lastMsgId == 3 
						|| lastMsgId == 2)
					return ;
			
				if (!wifiManager.isWifiEnabled())
					return ;

	            notification = new Notification(R.drawable.free_icon, context.getString(R.string.just_oneclick_smartwifi),
	                    System.currentTimeMillis());
	            notification.setLatestEventInfo(context, appName, context.getString(R.string.just_one_click),
	                    contentIntent);
			break;

		case 5:
		case 6:
			// The text starts with a newline before the internet string; message 5 uses
			// avail_internet and message 6 uses unavail_internet.
			if (lastMsgId == 9)
				return ;
			
			String internetText = msgId == 5? 
					("\n" + context.getString(R.string.avail_internet)):
				("\n" + context.getString(R.string.unavail_internet));
			
			if (!wifiManager.isWifiEnabled()) 
				return ;

            notification = new Notification(R.drawable.free_icon, internetText, System.currentTimeMillis());
            notification.setLatestEventInfo(context, ssid, internetText, contentIntent);
			break;

		case 7:
			// The SSID fills the placeholder in auto_on_arrived, and auto_on_turnon_wifi follows
			// on a new line.
			String arrivedText = String.format(context.getString(R.string.auto_on_arrived), ssid);
			String arrivedMessage = new StringBuilder(String.valueOf(arrivedText)).append("\n").append(context
					.getString(R.string.auto_on_turnon_wifi)).toString();
			
			notification = new Notification(R.drawable.free_icon, arrivedMessage, System.currentTimeMillis());
            notification.setLatestEventInfo(context, appName, arrivedMessage, contentIntent);
			break;
			
		case 8:
			String leftText = String.format(context.getString(R.string.auto_on_leaved), ssid);
			String leftMessage = new StringBuilder(String.valueOf(leftText)).append("\n").append(context
					.getString(R.string.auto_on_turnoff_wifi)).toString();
			
			notification = new Notification(R.drawable.free_icon, leftMessage, System.currentTimeMillis());
            notification.setLatestEventInfo(context, appName, leftMessage, contentIntent);
			break;

		// Unknown ids post nothing but still become lastMsgId.
		default:
			break;
		}

		if (notification != null) {
            // When ongoing is on, FLAG_ONGOING_EVENT replaces any other flags on the notification.
            notification.flags = (isSupportOnGoing ? Notification.FLAG_ONGOING_EVENT : notification.flags);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        
        // Reached only when no early return fired, which includes message 9 and unknown ids.
        lastMsgId = msgId;
    }
    
    @Override
	public final void onItemsUpdated(List list) {
		
	}

	@Override
	public final void setOperationEnabled(boolean enabled) {
		// Only sound is gated here; notifications keep working while this is false.
		soundEnabled = enabled;
	}

	@Override
	public final void onStatusChanged(int status) {
		
	}

	@Override
	public final void onScanEvent(int event) {
		
	}

	@Override
	public final void onRefresh() {
		
	}
}
