/*
 * Defines the response codes that checkers pass to onResponse and that LicenseResponseHandler
 * switches on.
 */
package com.pritario.smartwifi.license;

interface LicenseResponseListener {

	public static final int LICENSED = 0;
    public static final int NOT_LICENSED = 1;
    public static final int NETWORK_FAILED = 2;
    public static final int OTHERS = 9;

	public void onResponse(int responseCode);

}
