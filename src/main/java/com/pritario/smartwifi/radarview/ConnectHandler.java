/*
 * Applies the outcome of the background share request to the password dialog on the thread that
 * created this handler, which is the thread that built the dialog. Message 100 hides the progress
 * dialog; message 200 disables the sharing button and relabels it as not shared or inaccessible.
 */
package com.pritario.smartwifi.radarview;

import android.os.Handler;
import android.os.Message;

import com.pritario.smartwifi.util.Logger;
import com.wifi.zidonggualiwopqewe.R;

/**
 * Connection handler for shared AP.
 */
final class ConnectHandler extends Handler {

    final WifiPasswordDialog dialog;

    ConnectHandler(WifiPasswordDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message message) {
        Logger.debug(this, Logger.getCallerMethodName(), "no message", false);

        switch (message.what) {
            case 100:
                // progressDialog is only created when the sharing button is clicked, so it can
                // still be null here.
                if (dialog.progressDialog != null) {
                    dialog.progressDialog.hide();
                }
                break;

            case 200:
                dialog.sharingButton.setEnabled(false);
                dialog.sharingButton.setText(dialog.context.getString(R.string.not_shared_or_inaccessible));
                break;

            default:
                break;
        }
    }
}
