/*
 * Holds the result of one update check, prefilled with a fallback title, message and extra, the
 * configured check period and the running app version. An unanswered or partial reply therefore
 * still leaves usable values. UpdateChecker writes the public fields in place.
 */
package com.pritario.common.update;

import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AppConstants;

public final class UpdateInfo {
    final UpdateController owner;
    public String title;
    public String message;
    public String extra;
    public long checkPeriod;
    public String lastVersion;
    public boolean force;

    public UpdateInfo(UpdateController controller, AppConfig config) {

        owner = controller;
        title = "Update Notification";
        message = "The new version is ready.\nDo you want to upgrade?";
        extra = "com.pritario.smartwifi.smartwifi_googleplay";
        // Starts from the config value and is replaced only by a positive Check-Period from the
        // server.
        checkPeriod = config.getCheckPeriod();
        lastVersion = AppConstants.appVersion;
        force = false;
    }
}
