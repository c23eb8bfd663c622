/*
 * Once the progress dialog is on screen, starts the dialog's connectTask on a new thread named
 * "a", so the share request runs off the thread that shows dialogs.
 */
package com.pritario.smartwifi.radarview;

import android.content.DialogInterface;

final class StartThreadOnShowListener implements DialogInterface.OnShowListener {

    final WifiPasswordDialog dialog;

    StartThreadOnShowListener(WifiPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        (new Thread(null, this.dialog.connectTask, "a")).start();
    }
}
