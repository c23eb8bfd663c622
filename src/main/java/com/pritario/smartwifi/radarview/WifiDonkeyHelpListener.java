package com.pritario.smartwifi.radarview;

import android.view.View;

import com.pritario.smartwifi.dialog.ButtonDialog;
import com.wifi.zidonggualiwopqewe.R;

final class WifiDonkeyHelpListener implements View.OnClickListener {

    final WifiPasswordDialog dialog;

    WifiDonkeyHelpListener(WifiPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Opens a help popup built from the password dialog's context, with only an OK label and
        // no click handler of its own.
        ButtonDialog dialog1 = new ButtonDialog(dialog.context);
        dialog1.setTitle(dialog.context.getString(R.string.wifi_donkey_popup_title));
        dialog1.setMessage(dialog.context.getString(R.string.wifi_donkey_popup_description));
        dialog1.setButtons(dialog.context.getString(R.string.ok), null, null, null);
        dialog1.show();
    }
}
