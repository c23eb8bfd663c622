/*
 * Listener set on the MMAdView in SubAdlibAdViewMMedia.setupAdView. A completed request logs a
 * request and a success under "mmdia" and calls gotAd(), and a failed request logs a request and a
 * failure and calls failed(). Both paths set adLoaded first, so MMediaTimeoutTask stays silent. A
 * single tap logs an ad click, and the overlay and caching callbacks do nothing.
 */
package com.pritario.smartwifi.adlibr;

import com.pritario.common.PritarioAgent;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

final class MMediaRequestListener implements RequestListener {
    final SubAdlibAdViewMMedia owner;
    MMediaRequestListener(SubAdlibAdViewMMedia owner) { this.owner = owner; }      

    @Override
    public final void MMAdOverlayLaunched(MMAd ad) {
    }

    @Override
    public final void requestCompleted(MMAd ad) {
        PritarioAgent.AgentCore.logAdRequest("mmdia");
        PritarioAgent.AgentCore.logAdSuccess("mmdia");
        owner.adLoaded = true;
        owner.gotAd();
    }

    @Override
    public final void requestFailed(MMAd ad, MMException exception) {
        PritarioAgent.AgentCore.logAdRequest("mmdia");
        PritarioAgent.AgentCore.logAdFail("mmdia");
        owner.adLoaded = true;
        owner.failed();
    }

    @Override
    public final void MMAdRequestIsCaching(MMAd ad) {
    }

    @Override
    public final void MMAdOverlayClosed(MMAd ad) {

    }

    @Override
    public final void onSingleTap(MMAd ad) {
        PritarioAgent.AgentCore.logAdClick("mmdia");
    }

}
