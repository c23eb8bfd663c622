/*
 * Turns a license response code into a global flag, the stored license state in AppConfig, a
 * status report and, when needed, the unlicensed dialog.
 */
package com.pritario.smartwifi.license;

import com.pritario.common.PritarioAgent;
import com.pritario.smartwifi.util.Logger;

final class LicenseResponseHandler implements LicenseResponseListener {
	final LicenseManager manager;
	
	LicenseResponseHandler(LicenseManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onResponse(int responseCode) {
		// Responses that arrive after the activity began finishing are dropped, so no prefs change
		// or dialog follows a quit.
		if(manager.activity.isFinishing())
			return;
	    switch (responseCode) {
	        case LICENSED:
	        	Logger.wtf(this, Logger.getCallerMethodName(), "LICENSED");
				PritarioAgent.AgentCore.setGlobalFlag(0);
	        	manager.prefs.setLicensed(true);
	        	// -1 marks the app as licensed for verifyLicense, which then stops counting
	        	// checks.
	        	manager.prefs.setCheckCount(-1);
	    		manager.prefs.save();
	    		manager.statusReporter.report("Licensed", true);
	            break;
	        case NOT_LICENSED:
	        	Logger.wtf(this, Logger.getCallerMethodName(), "NOT_LICENSED");
				PritarioAgent.AgentCore.setGlobalFlag(2);
	        	manager.prefs.setLicensed(false);
	        	// Resetting to 0 restarts the count of 20 attempts that verifyLicense allows
	        	// before showing its own dialog.
	        	manager.prefs.setCheckCount(0);
	    		manager.prefs.save();
	    		manager.statusReporter.report("Licensed", false);
	    		manager.showUnlicensedDialog(false);
	            break;
	        case NETWORK_FAILED:
	        	Logger.wtf(this, Logger.getCallerMethodName(), "NETWORK_FAIL");
				PritarioAgent.AgentCore.setGlobalFlag(4);
	            // Stored prefs are left unchanged; the retry dialog lets the user check again
	            // through LicenseDialogResultListener.
	            manager.showUnlicensedDialog(true);
	            break;
	        case OTHERS:
	        	Logger.wtf(this, Logger.getCallerMethodName(), "OTHERS");
				PritarioAgent.AgentCore.setGlobalFlag(5);
	        	// OTHERS only sets the flag, with no prefs change, report or dialog.
	        	break;
	        default:
	        	Logger.wtf(this, Logger.getCallerMethodName(), "LICENSE_UNKNOWN");
				PritarioAgent.AgentCore.setGlobalFlag(1);
	            break;
	    }
	}

}
