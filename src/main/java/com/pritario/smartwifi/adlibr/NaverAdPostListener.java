/*
 * Handles the int code passed to a(int) by the MobileAdView that SubAdlibAdViewNaverAdPost sets
 * up. Codes 0, 101, 102, 104 and 106 are logged under "adpost" as a request and a success, and
 * they set the static adLoaded. Any other code logs a request and a failure and calls failed()
 * without setting the flag.
 */
package com.pritario.smartwifi.adlibr;

import com.pritario.common.PritarioAgent;
import com.nbpcorp.mobilead.sdk.n;

final class NaverAdPostListener implements n {
    final SubAdlibAdViewNaverAdPost owner;
    NaverAdPostListener(SubAdlibAdViewNaverAdPost owner) { this.owner = owner; }      

    @Override
    public final void a(int err) {
        if (err == 0
                || err == 104
                || err == 101
                || err == 102
                || err == 106) {
            
            PritarioAgent.AgentCore.logAdRequest("adpost");
            PritarioAgent.AgentCore.logAdSuccess("adpost");
            SubAdlibAdViewNaverAdPost.adLoaded = true;
        } else {
            PritarioAgent.AgentCore.logAdRequest("adpost");
            PritarioAgent.AgentCore.logAdFail("adpost");
            owner.failed();
        }
    }
}
