/*
 * Runs on the thread started once the share progress dialog shows. It calls connector.share for
 * the selected AP and then posts 100 to hide the progress dialog. On success it sets resultCode to
 * 3 and dismisses the dialog; otherwise it posts 200 to mark the sharing button as unavailable.
 */
package com.pritario.smartwifi.radarview;

import com.pritario.smartwifi.util.ThreadCounter;

/**
 * Asks the server for a shared connection to the selected AP.
 */
final class ShareConnectTask implements Runnable {

    final WifiPasswordDialog dialog;

    ShareConnectTask(WifiPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ThreadCounter.onThreadStart();
        boolean shared = dialog.connector.share(dialog.config);
        dialog.handler.sendEmptyMessage(100);
        if (shared) {
            dialog.resultCode = 3;
            dialog.dismiss();
        } else {
            dialog.handler.sendEmptyMessage(200);
        }
        ThreadCounter.onThreadEnd();
    }
}
