/*
 * Listener for SubAdlibAdViewAdmob. a() logs a request and a failure under "admob" and calls
 * failed(), while b() logs a request and a success and calls gotAd(). Both set adLoaded first, so
 * AdmobTimeoutTask later finds the query finished and stays silent.
 */
package com.pritario.smartwifi.adlibr;

import com.pritario.common.PritarioAgent;
import com.google.ads.c_2;

final class AdmobListener implements c_2 {
    final SubAdlibAdViewAdmob owner;
    AdmobListener(SubAdlibAdViewAdmob owner) { this.owner = owner; }
    @Override
    public final void a() {
        PritarioAgent.AgentCore.logAdRequest("admob");
        PritarioAgent.AgentCore.logAdFail("admob");            
        owner.adLoaded = true;
        owner.failed();
    }

    @Override
    public final void b() {
        PritarioAgent.AgentCore.logAdRequest("admob");
        PritarioAgent.AgentCore.logAdSuccess("admob");            
        owner.adLoaded = true;            
        owner.gotAd();            
    }
}
