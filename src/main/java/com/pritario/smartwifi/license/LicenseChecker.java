/*
 * Adds a checkLicense entry point to the NetworkListener lifecycle callbacks.
 */
package com.pritario.smartwifi.license;

import com.pritario.smartwifi.smartwifi_googleplay.NetworkListener;

interface LicenseChecker extends NetworkListener {
	void checkLicense();
}
