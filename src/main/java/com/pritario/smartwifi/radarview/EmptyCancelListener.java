/*
 * Cancel listener for the share progress dialog; onCancel is empty, so cancelling does not stop
 * the running share request.
 */
package com.pritario.smartwifi.radarview;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {

    final WifiPasswordDialog dialog;

    EmptyCancelListener(WifiPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
