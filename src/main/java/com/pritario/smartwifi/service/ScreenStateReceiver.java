/*
 * Receives screen on/off broadcasts for ScreenWifiController. Screen-on marks a prioritizing pass
 * as pending and starts a scan, whose results the controller handles; screen-off does nothing.
 */
package com.pritario.smartwifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver
    extends BroadcastReceiver
{
    
    // 打开屏幕时开始扫描
    @Override
    public final void onReceive(final Context context_p, final Intent intent_p)
    {
        final String action = intent_p.getAction();

        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // The flag is set before the scan starts, so results that arrive quickly still find
            // the pass pending.
            this.owner.screenOnPending = true;
            this.owner.wifiHelper.startScan();
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // do nothing
        }
    }

    final ScreenWifiController owner;

    ScreenStateReceiver(final ScreenWifiController owner_p)
    {
        super();
        this.owner = owner_p;
    }
}
