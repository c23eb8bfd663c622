/*
 * Reports LICENSED synchronously from checkLicense, using packageName only for logging and context
 * not at all. The lifecycle callbacks do nothing.
 */
package com.pritario.smartwifi.license;

import android.content.Context;

import com.pritario.smartwifi.util.Logger;

public final class StoreLicenseChecker implements LicenseChecker {

	private LicenseResponseListener listener;
	private String packageName;
	private Context context;

	public StoreLicenseChecker(final Context context, LicenseResponseListener listener, String packageName) {
			
		this.context = context;
		this.listener = listener;
		this.packageName = packageName;
    	Logger.wtf(this, Logger.getCallerMethodName(), "licensing id = " + packageName);
	}
	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		
	}
	@Override
	public void onDestroy() {
		
	}
	@Override
	public void checkLicense() {
    	Logger.wtf(this, Logger.getCallerMethodName(), "checkLicense");
    	// The listener runs before checkLicense returns, so callers see its effects immediately.
    	listener.onResponse(LicenseResponseListener.LICENSED);
	}	
}
