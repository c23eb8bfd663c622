/*
 * Acts on the button chosen in the unlicensed dialog. With retry, the positive button reruns the
 * check; without it, the positive button starts an update and then finishes the activity.
 */
package com.pritario.smartwifi.license;

import android.content.DialogInterface;

import com.pritario.common.update.UpdateController;
import com.pritario.smartwifi.dialog.DialogResultListener;

final class LicenseDialogResultListener implements DialogResultListener {
	final LicenseManager manager;
	private final boolean retry;
	LicenseDialogResultListener(LicenseManager manager, boolean retry)
	{
		this.manager = manager;
		this.retry = retry;
	}
	@Override
	public void onResult(DialogInterface dialog, int id) {
		// showUnlicensedDialog adds no negative button, so its quit button arrives as
		// BUTTON_NEUTRAL and a back-key dismissal arrives as 0. Both reach default and finish the
		// activity.
		switch(id) {
		case DialogInterface.BUTTON_NEGATIVE:
			manager.activity.finish();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			if(retry) {
				// retryCount lives on the manager and survives across dialogs. The second retry
				// press finishes the activity, and checkLicense is still called afterwards.
				if(++manager.retryCount >= 2)
					manager.activity.finish();
				manager.checker.checkLicense();
				break;
			}
			UpdateController.startUpdate(manager.activity, "googleplay", "com.pritario.smartwifi.smartwifi_googleplay");
			// falls through to finish the activity
		default:
			manager.activity.finish();
			break;
		}
	}
}
