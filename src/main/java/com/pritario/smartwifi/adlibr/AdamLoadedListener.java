/*
 * Callback registered on the owner's AdView. It logs a request and a success for "ad@m", sets
 * adLoaded so AdamTimeoutTask skips its failure path, then calls gotAd().
 */
package com.pritario.smartwifi.adlibr;

import com.pritario.common.PritarioAgent;

import net.daum.adam.publisher.t;

final class AdamLoadedListener implements t {
    final SubAdlibAdViewAdam owner;
    AdamLoadedListener(SubAdlibAdViewAdam owner) { this.owner = owner; }
    @Override
    public final void a() {
        PritarioAgent.AgentCore.logAdRequest("ad@m");
        PritarioAgent.AgentCore.logAdSuccess("ad@m");
        owner.adLoaded = true;
        owner.gotAd();
    }
}
