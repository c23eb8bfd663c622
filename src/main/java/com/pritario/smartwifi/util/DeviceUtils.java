/*
 * Gathers static device helpers: the storage path, a locale override, a repeating broadcast alarm
 * with its cancel, device-id and package checks, and a hex test. The alarm pair must build the
 * same action and target class so that cancelAlarm matches the PendingIntent registered by
 * scheduleRepeatingAlarm.
 */
package com.pritario.smartwifi.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device utilities
 */
public final class DeviceUtils
{
	static boolean enabled = false;
	/**
     * Gets the external storage location
     *
     * @return location
     */
    public static String getExternalStoragePath() {
    	return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
    
    public static void setLocale(final Activity act, final String locale) {
    	// A null locale leaves the configuration untouched. Matching is case-insensitive: "ZH_TW"
    	// yields zh with the Taiwan country, while "ko" becomes a language-only locale.
    	if((locale != null)) {
		    Locale l = null;
		    if(locale.equalsIgnoreCase("zh_cn"))
		    	l = new Locale("zh", Locale.CHINA.getCountry());
		    else if(locale.equalsIgnoreCase("zh_tw"))
		    	l = new Locale("zh", Locale.TAIWAN.getCountry());
		    else
		    	l = new Locale(locale);

    		Locale.setDefault(l);
    	    // A fresh Configuration carries only the locale into updateConfiguration for the
    	    // activity's base context resources.
    	    Configuration config = new Configuration();
    	    config.locale = l;
    	    act.getBaseContext().getResources().updateConfiguration(config, act.getBaseContext().getResources().getDisplayMetrics());
    	}
    }
    
    public static void scheduleRepeatingAlarm(final Context context, final String action, long when,
    		final Class targetClass){
    	AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	
    	Intent alarmIntent = new Intent(context, targetClass);
    	alarmIntent.setAction(action);
    	// Request code 0 and flags 0 let a later call with an equal intent reuse the same
    	// PendingIntent, so the alarm is replaced rather than duplicated.
    	PendingIntent alarmOperation = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
    	// ELAPSED_REALTIME measures when from boot and does not wake the device. The repeat
    	// interval is 10 * 60 * 1000 = 600000 ms, which is ten minutes.
    	alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 
    			when, 10 * 60 * 1000L, alarmOperation);
    }
    
    public static void cancelAlarm(final Context context, final String action,
    		final Class targetClass){
    	AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	
    	Intent alarmIntent = new Intent(context, targetClass);
    	alarmIntent.setAction(action);
    	
    	// Built exactly as in scheduleRepeatingAlarm so that the PendingIntent matches and the
    	// alarm is removed.
    	PendingIntent alarmOperation = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
    	
    	alarmManager.cancel(alarmOperation);
    	
    }
    
    public static boolean hasInvalidDeviceId(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        boolean result = false;
        // A missing TelephonyManager or a null id counts as invalid, as does the fixed string
        // checked below.
        if (tm == null || tm.getDeviceId() == null) {
            result = true;
        } else {
            final String deviceId = tm.getDeviceId();
            if (deviceId.equals("000000000000000")) {
                result = true;
            }
        }
        return result;
    }
    
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        boolean result = false;
        // Returns true only when getPackageInfo finds the package; NameNotFoundException is
        // printed and yields false.
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } 
        return result;
    }
    
    /**
     * Scans from the last character down and returns false at the first non-hex character,
     * accepting both letter cases. An empty string passes; for example, "1aF" is true and "1G" is
     * false.
     */
    public static boolean isHexString(final String s) {
        int i = s.length() - 1;
        for (; i >= 0; i--) {
            char c = s.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f'))) {
                return false;
            }
        }
        return true;
    }
}
