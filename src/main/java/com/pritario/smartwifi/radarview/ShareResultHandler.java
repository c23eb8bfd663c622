/*
 * Turns the status code of a share request into a long toast on the thread that created this
 * handler. 200 reports success and records surface.pendingAp through the connection helper. 7051
 * reports that the AP is already shared. Any other code reports failure, including the -1 that
 * ShareCallback sends for a null response. After each message, surface.onShareFinished() runs.
 */
package com.pritario.smartwifi.radarview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.wifi.zidonggualiwopqewe.R;

final class ShareResultHandler extends Handler {

    final RadarSurfaceView surface;

    ShareResultHandler(RadarSurfaceView surface) {
        super();
        this.surface = surface;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                Toast.makeText(surface.context, surface.context.getString(R.string.shared_ap), Toast.LENGTH_LONG).show();
                surface.connectionHelper.recordShare(surface.pendingAp);
                break;
            case 7051:
                Toast.makeText(surface.context, surface.context.getString(R.string.aleady_shared_ap), Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(surface.context, surface.context.getString(R.string.fail_to_share_ap), Toast.LENGTH_LONG).show();
                break;

        }

        surface.onShareFinished();
    }
}
