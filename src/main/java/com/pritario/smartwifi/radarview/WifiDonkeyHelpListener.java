/*
 * Shows the connection-sharing help popup when the help button is clicked. Each click builds a new
 * ButtonDialog with the help title and text. Only the first button label, OK, is given; the other
 * three button arguments are null.
 */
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
        ButtonDialog helpDialog = new ButtonDialog(dialog.context);
        helpDialog.setTitle(dialog.context.getString(R.string.wifi_donkey_popup_title));
        helpDialog.setMessage(dialog.context.getString(R.string.wifi_donkey_popup_description));
        helpDialog.setButtons(dialog.context.getString(R.string.ok), null, null, null);
        helpDialog.show();
    }
}
