/*
 * Builds a checker of type i from the context, a t wrapping an a_2 made of the salt, package name
 * and ANDROID_ID, and the public key. It then starts that checker with a LicenseCallback that
 * relays outcomes to the listener. onDestroy has something to release only after checkLicense has
 * run.
 */
package com.pritario.smartwifi.license;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.pritario.smartwifi.util.Logger;
import com.google.android.a.a.a_2;
import com.google.android.a.a.i;
import com.google.android.a.a.m;
import com.google.android.a.a.t;

public final class GoogleLicenseChecker implements LicenseChecker {
    private Context context;
	private i checker = null;
	LicenseResponseListener listener;
	private m callback;
	private byte[] salt;
	private String publicKey;
	private Handler handler;
	
	public GoogleLicenseChecker(final Context context, LicenseResponseListener listener, 
			byte[] salt, String publicKey)
	{
		this.salt = salt;
		this.context = context;
		this.publicKey =  publicKey;
		this.listener = listener;
	}
	
	@Override
	public void onResume() {
		
	}
	@Override
	public void onPause() {
		
	}
	@Override
	public void onDestroy() {
		if (checker != null) {
			// Reached only after checkLicense has created checker; before that, onDestroy does
			// nothing.
			checker.a();
        }
	}
	
	@Override
	public void checkLicense() {
        // new Handler() binds to the calling thread's Looper, so checkLicense must be called on a
        // thread that has one, such as the main thread.
        handler = new Handler();
        final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A fresh callback and checker are built on every call and replace the previous ones, so
        // onDestroy reaches only the latest checker.
        callback = new LicenseCallback(this);
        checker = new i(context,
                new t(context, new a_2(salt, context
                        .getPackageName(), deviceId)), publicKey);
        Logger.wtf(this, Logger.getCallerMethodName(), "Checking license...");
        checker.a(callback);
	}
}
