package com.pritario.common.update;

import android.content.Context;
import android.content.DialogInterface;

import com.pritario.smartwifi.dialog.DialogResultListener;

final class StoreClickListener implements DialogResultListener {
    private final Context context;

    StoreClickListener(Context paramContext) {
        context = paramContext;
    }

    @Override
    public final void onResult(DialogInterface paramDialogInterface, int paramInt) {
        switch (paramInt) {
            case DialogInterface.BUTTON_POSITIVE:

                UpdateController.openStore(this.context, "googleplay", "com.pritario.smartwifi.smartwifipro_googleplay");

        }
    }
}
