/*
 * Shows a one-button help popup about static IP assignment, built from the owning
 * ProfileInfoDialog's context and strings.
 */
package com.pritario.smartwifi.menuview;

import android.view.View;

import com.pritario.smartwifi.dialog.ButtonDialog;
import com.wifi.zidonggualiwopqewe.R;

/**
 * Opens small dialog with additional information about static IP assignment
 */
final class StaticIpHelpListener implements View.OnClickListener
{
    /* ProfileInfoDialog */
    private final ProfileInfoDialog dialog;

    StaticIpHelpListener(ProfileInfoDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        ButtonDialog popup = new ButtonDialog(dialog.context);
        popup.setTitle(dialog.context.getString(R.string.static_ip_title));
        popup.setMessage(dialog.context.getString(R.string.static_ip_description));
        // No result listener is passed, so nothing in this class reacts when the button is
        // pressed.
        popup.setButtons(dialog.context.getString(R.string.ok), null, null, null);
        popup.show();

    }
}
