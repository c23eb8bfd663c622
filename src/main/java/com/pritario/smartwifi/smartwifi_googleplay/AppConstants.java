/*
 * Holds build-wide constants, plus mutable static device fields that start with placeholder text
 * and are overwritten by load. load reads the package version, the Build fields, the default
 * locale's language and, when a telephony service exists, the network operator code and country.
 * Every reader sees whatever value was set last.
 */
package com.pritario.smartwifi.smartwifi_googleplay;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Build constants, and the device values that MainActivity fills in at start.
 */
public final class AppConstants {
    public static final boolean TEST_MODE = false;

    public static final byte[] salt = new byte[] { 46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113,
            -11, 32, -64, 89 };

    public static final String updatePathSuffix = "update";

    public static String appVersion = "1.0";
    public static String manufacturer = "unknown";
    public static String model = "unknown";
    public static String platformVersion = "unknown";
    public static String localeLanguage = "en";
    public static String networkCode = "";
    public static String networkCountry = "";

    private AppConstants() {
    }

    public static void load(Context context) {
        try {
            // Any failure, such as a missing package entry, leaves 1.0 as the version.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "1.0";
        }
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        platformVersion = Build.VERSION.RELEASE;
        localeLanguage = Locale.getDefault().getLanguage();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without telephony the two network fields keep their empty defaults.
        if (telephony != null) {
            networkCode = telephony.getNetworkOperator();
            networkCountry = telephony.getNetworkCountryIso();
        }
    }
}
