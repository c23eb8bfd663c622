/*
 * Chooses a LicenseChecker for the named store, forwards lifecycle calls to it and drives the
 * check. verifyLicense counts attempts in AppConfig and starts the checker, whose outcome reaches
 * LicenseResponseHandler. That handler updates prefs and calls showUnlicensedDialog, whose buttons
 * go to LicenseDialogResultListener. retryCount, checker, prefs and activity are package-private
 * so those helper classes can read and change them.
 */
package com.pritario.smartwifi.license;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritario.common.PritarioAgent;
import com.pritario.smartwifi.dialog.ButtonDialog;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AppConstants;
import com.pritario.smartwifi.smartwifi_googleplay.NetworkListener;
import com.pritario.smartwifi.smartwifi_googleplay.StatusReporter;
import com.pritario.smartwifi.util.Logger;
import com.wifi.zidonggualiwopqewe.R;

public final class LicenseManager implements NetworkListener {

	/**
	 * Counts Retry presses across all dialogs for this manager; LicenseDialogResultListener
	 * increments it.
	 */
	int retryCount = 0;
	LicenseChecker checker;
    AppConfig prefs;
    private LicenseResponseListener responseHandler = new LicenseResponseHandler(this);
    StatusReporter statusReporter;
    
	final Activity activity;
	public LicenseManager(Activity act, final String licensingStore, AppConfig prefs, StatusReporter statusReporter) {
		
		this.activity = act;
		this.prefs = prefs;
		this.statusReporter = statusReporter;
		// Any store name other than these two leaves checker null, so the lifecycle methods and
		// verifyLicense need one of them. A null name throws here.
		if(licensingStore.equals("googleplay")) {
			checker = new GoogleLicenseChecker(activity, responseHandler, AppConstants.salt, "YOUR_LICENSE_PUBLIC_KEY");
		} else if(licensingStore.equals("tstore")) {
			checker = new StoreLicenseChecker(activity, responseHandler, "com.pritario.smartwifi.smartwifi_googleplay");
		}
	}
	
	/**
	 * True only when an active network exists and reports connected. A missing service, no active
	 * network or a NullPointerException all give false.
	 */
	private boolean isNetworkAvailable() {
        boolean result = false;
        
        try {
            final ConnectivityManager cm  = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                final NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {
                    if (ni.isConnected()) {
                        result = true;
                    }
                }
            }
        } catch (NullPointerException e) {
            result = false;
        }
		return result;
	}
	
	@Override
	public void onResume() {
		checker.onResume();
	}
	
	@Override
	public void onPause() {
		checker.onPause();
	}
	
	@Override
	public void onDestroy() {
		checker.onDestroy();
	}
	
    /**
     * Displays a dialog telling the user that they're unlicensed, and ask
     * whether they want to retry the license check, buy the full version, or
     * quit the app.
     * @param retry Whether user should be given "Retry" option
     */
    public void showUnlicensedDialog(boolean retry) {
    	final ButtonDialog dialog = new ButtonDialog(activity);
    	dialog.setTitle(R.string.unlicensed_dialog_title);
    	final String msgBody = activity.getString(retry ? R.string.unlicensed_dialog_retry_body
    	                : R.string.unlicensed_dialog_body);
		final String okBtn = activity.getString(retry ? R.string.retry_button : R.string.buy_button);
		final String cancelBtn = activity.getString(R.string.quit_button);
        dialog.setMessage(msgBody);
        // The quit text goes into the neutral slot and no negative button is added, so quitting
        // reaches the listener as BUTTON_NEUTRAL.
        dialog.setButtons(okBtn, cancelBtn, null, new LicenseDialogResultListener(this, retry));
        dialog.show();
    }
    
    /**
     * Verify whether this application is licensed
     */
    public void verifyLicense() {
    	
    	// A count of -1 is stored by LicenseResponseHandler after a LICENSED response and turns
    	// counting off. Any other value counts checks started while a network was connected.
    	final int checkCount = prefs.getCheckCount();
    	if (checkCount != -1) {
    		// For example, a count of 19 with a network becomes 20 below. The next call then
    		// reaches this branch, shows the retry dialog and records unlicensed, yet the check
    		// still runs.
    		if (checkCount >= 20) {
				showUnlicensedDialog(true);
				prefs.setLicensed(false);
				prefs.save();
    			statusReporter.report("Licensed", false);
			}

			// Attempts made without a connected network leave the count unchanged.
			if (isNetworkAvailable()) {
				prefs.setCheckCount(checkCount + 1);
			}
		}
    	
        // StoreLicenseChecker answers inside this call, so the handler has already set its flag
        // before the flag below is set.
        checker.checkLicense();
        Logger.wtf(this, Logger.getCallerMethodName(), "CHECK_OVER");
		PritarioAgent.AgentCore.setGlobalFlag(3);
    }
}
