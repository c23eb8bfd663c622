/*
 * Callback registered on the owner's AdView. It logs a request and a failure for "ad@m", sets
 * adLoaded so the pending AdamTimeoutTask does nothing, then calls failed().
 */
package com.pritario.smartwifi.adlibr;

import com.pritario.common.PritarioAgent;

import net.daum.adam.publisher.s_2;

final class AdamFailedListener implements s_2 {
    final SubAdlibAdViewAdam owner;
    AdamFailedListener(SubAdlibAdViewAdam owner) { this.owner = owner; }
    @Override
    public final void a() {
        PritarioAgent.AgentCore.logAdRequest("ad@m");
        PritarioAgent.AgentCore.logAdFail("ad@m");
        owner.adLoaded = true;
        owner.failed();            
    }
}
