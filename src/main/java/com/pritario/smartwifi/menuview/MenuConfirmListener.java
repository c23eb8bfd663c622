/*
 * Handles the answer to a delete-confirmation dialog opened from ProfileMenuView. On the positive
 * button it compares the stored button against the menu's three delete buttons, removes the
 * matching saved networks through the menu's profileManager, and then saves the configuration
 * once. The negative button only cancels the dialog, and any other answer is ignored.
 */
package com.pritario.smartwifi.menuview;

import android.content.DialogInterface;
import android.view.View;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.dialog.DialogResultListener;

import java.util.List;

/**
 * Reacts to the user's answer to a delete confirmation.
 */
final class MenuConfirmListener implements DialogResultListener
{
    // /////////////////////////////////////////////////////////////////////////////
    //
    // instance fields
    //
    // /////////////////////////////////////////////////////////////////////////////
    final ProfileMenuView menuView;

    /**
     * The button that opened the confirmation decides which profiles are deleted. Matching uses ==
     * rather than ids, so this must be the same View instance the menu holds.
     */
    private final View clickedButton;

    // /////////////////////////////////////////////////////////////////////////////
    //
    // constructors
    //
    // /////////////////////////////////////////////////////////////////////////////
    MenuConfirmListener(ProfileMenuView menuView, View button)
    {
        this.menuView = menuView;
        clickedButton = button;
    }

    // /////////////////////////////////////////////////////////////////////////////
    //
    // methods
    //
    // /////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onResult(DialogInterface dialog, int which)
    {
        switch (which)
        {
        case DialogInterface.BUTTON_POSITIVE:
            dialog.dismiss();

            // The comparison is by identity. A button that matches none of the three still reaches
            // saveConfiguration, with nothing removed.
            if (clickedButton == menuView.deleteAllButton)
            {
                // all profiles
                List<ConnectedApInfo> profiles = menuView.profiles;
                for (ConnectedApInfo conn : profiles) 
                {
                    menuView.profileManager.removeNetwork(conn.config.networkId);
                }
            } 
            else if (clickedButton == menuView.deleteOpenButton)
            {
                // all open networks
                List<ConnectedApInfo> profiles = menuView.profiles;
                for (ConnectedApInfo conn : profiles)
                {
                    // Type 5 is the security type that WifiListAdapter labels "Open". The next
                    // branch takes its exact complement, so the two branches together cover every
                    // profile.
                    if (ApInfo.getSecurityTypeOf(conn.config) == 5)
                        menuView.profileManager.removeNetwork(conn.config.networkId);
                }
            } 
            else if (clickedButton == menuView.deleteSecuredButton)
            {
                // all protected networks
                List<ConnectedApInfo> profiles = menuView.profiles;
                for (ConnectedApInfo conn : profiles)
                {
                    if (ApInfo.getSecurityTypeOf(conn.config) != 5)
                        menuView.profileManager.removeNetwork(conn.config.networkId);
                }
            }
            // Runs once after all removals rather than per network, and on every positive answer.
            menuView.profileManager.saveConfiguration();
            break;

        case DialogInterface.BUTTON_NEGATIVE:
            dialog.cancel();
            break;
        }
    }
}
