/*
 * Opens the app's store page when the positive button of a dialog is pressed; the negative and
 * neutral buttons fall through the switch and do nothing.
 */
package com.pritario.common.update;

import android.content.Context;
import android.content.DialogInterface;

import com.pritario.smartwifi.dialog.DialogResultListener;

final class StoreClickListener implements DialogResultListener {
    private final Context context;

    /**
     * The context is only passed on to UpdateController.openStore, which needs it to start the
     * store page.
     */
    StoreClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:

                UpdateController.openStore(this.context, "googleplay", "com.pritario.smartwifi.smartwifipro_googleplay");

        }
    }
}
