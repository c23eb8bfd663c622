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

    public UpdateInfo(UpdateController paramUpdateController, AppConfig paramAppConfig) {

        owner = paramUpdateController;
        title = "Update Notification";
        message = "The new version is ready.\nDo you want to upgrade?";
        extra = "com.pritario.smartwifi.smartwifi_googleplay";
        checkPeriod = paramAppConfig.getCheckPeriod();
        lastVersion = AppConstants.appVersion;
        force = false;
    }
}
