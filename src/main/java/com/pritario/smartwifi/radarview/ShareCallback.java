/*
 * Forwards a share server response to the surface's handler as an empty message. Its what field is
 * the response status code, or -1 when the response is null.
 */
package com.pritario.smartwifi.radarview;

import com.pritario.smartwifi.network.ResponseCallback;
import com.pritario.smartwifi.network.ServerResponse;

final class ShareCallback implements ResponseCallback {

    final RadarSurfaceView surface;

    ShareCallback(RadarSurfaceView surface) {
        this.surface = surface;
    }

    @Override
    public final void onResponse(ServerResponse response) {
        surface.handler.sendEmptyMessage(response == null ? -1 : response.statusCode);
    }
}
