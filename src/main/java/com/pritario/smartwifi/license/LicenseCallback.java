/*
 * Relays results from the a and b callbacks of m to the owning GoogleLicenseChecker's listener,
 * turning them into LicenseResponseListener codes.
 */
package com.pritario.smartwifi.license;

import com.pritario.smartwifi.util.Logger;
import com.google.android.a.a.m;

final class LicenseCallback implements m {
	final GoogleLicenseChecker owner;
    LicenseCallback(GoogleLicenseChecker owner) {
		this.owner = owner;
	}

	// Access allowed
	@Override
    public void a() {
    	Logger.wtf(this, Logger.getCallerMethodName(), "Allow the user access");
    	// Reaches the package-private listener field of the owner, so both classes must stay in
    	// this package.
    	owner.listener.onResponse(LicenseResponseListener.LICENSED);
    }

    // Access denied; reason 291 is reported as a network failure
    @Override
    public void a(int reason) {
    	Logger.wtf(this, Logger.getCallerMethodName(), "Don't allow the user access");
    	// Any reason other than 291 maps to NOT_LICENSED, which makes the handler show the buy
    	// dialog.
    	owner.listener.onResponse((reason == 291) ? LicenseResponseListener.NETWORK_FAILED :
    		LicenseResponseListener.NOT_LICENSED);
    }
    
    @Override
    public void b(final int errorCode) {
    	
        // Application failed to check license, log error code
        String temp = String.format("Application error: %1$s", errorCode);
        // Only logs; the listener is not called, so no dialog appears and the manager's prefs stay
        // unchanged.
        Logger.wtf(this, Logger.getCallerMethodName(), temp);
    }
}
