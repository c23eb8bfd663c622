/*
 * Applies what the user chose in ProfileInfoDialog once that dialog closes. It reads the dialog's
 * dialogResult and then deletes one profile, or deletes every profile sharing the SSID and adds
 * that SSID to the filter list, or writes the edited profile back. Any other result, including 3
 * from cancel, changes nothing.
 */
package com.pritario.smartwifi.menuview;

import android.content.DialogInterface;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.smartwifi.ap.ApInfo;

import java.util.List;

/**
 * Applies the result of the profile info dialog once it is dismissed.
 */
final class ProfileDismissListener implements DialogInterface.OnDismissListener
{
    // /////////////////////////////////////////////////////////////////////////////
    //
    // instance fields
    //
    // /////////////////////////////////////////////////////////////////////////////
    final ProfileMenuView menuView;

    private final ProfileInfoDialog dialog;
    private final ConnectedApInfo networkItem;

    // /////////////////////////////////////////////////////////////////////////////
    //
    // constructors
    //
    // /////////////////////////////////////////////////////////////////////////////
    ProfileDismissListener(ProfileMenuView menuView, ProfileInfoDialog dialog, ConnectedApInfo networkItem)
    {
        this.menuView = menuView;
        this.dialog = dialog;
        this.networkItem = networkItem;
    }

    // /////////////////////////////////////////////////////////////////////////////
    //
    // methods
    //
    // /////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onDismiss(DialogInterface d)
    {
        // Read here rather than at the click, because ProfileInfoDialog sets dialogResult before
        // calling dismiss or cancel, and both of those end here.
        switch (dialog.dialogResult)
        {
        case 1:
            // remove this profile
            menuView.profileManager.removeNetwork(networkItem.config.networkId);
            menuView.profileManager.saveConfiguration();
            break;

        case 2:
            // remove every profile with the same SSID, then add a filter for it
            List<ConnectedApInfo> list = menuView.profiles;
            for (ConnectedApInfo profile : list )
            {
                // SSIDs are compared in their stored, quoted form. The filter entry added below
                // uses the unquoted form.
                if (profile.config.SSID.equals(networkItem.config.SSID))
                    menuView.profileManager.removeNetwork(profile.config.networkId);
            }

            // Saved once after the loop rather than after each removal.
            menuView.profileManager.saveConfiguration();
            menuView.profileManager.addFilteringItem(ApInfo.unquoteSsid(networkItem.config.SSID));
            break;

        case 4:
            // store the modified profile
            menuView.profileManager.updateNetwork(networkItem);
            menuView.profileManager.saveConfiguration();
            break;
        }
    }
}
