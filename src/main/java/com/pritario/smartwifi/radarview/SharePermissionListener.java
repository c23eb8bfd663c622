/*
 * Stores the share checkbox state in the app settings on every change. onCreate reads that
 * setting, so the next dialog starts with the box as the user left it.
 */
package com.pritario.smartwifi.radarview;

import android.widget.CompoundButton;

final class SharePermissionListener implements CompoundButton.OnCheckedChangeListener {

    final WifiPasswordDialog dialog;

    SharePermissionListener(WifiPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        dialog.shareSettings.setSharingEnabled(isChecked);
    }
}
