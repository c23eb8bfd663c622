/*
 * Click listener for the progress dialog's cancel button; its callback is empty, so the click adds
 * no action of its own.
 */
package com.pritario.smartwifi.radarview;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

    final WifiPasswordDialog dialog;

    EmptyClickListener(WifiPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
