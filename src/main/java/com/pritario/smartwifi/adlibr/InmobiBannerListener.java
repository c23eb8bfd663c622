package com.pritario.smartwifi.adlibr;

import com.pritario.common.PritarioAgent;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

/**
 * Both request outcomes set adLoaded, which turns InmobiTimeoutTask into a no-op. The remaining
 * callbacks are left empty.
 */
final class InmobiBannerListener implements IMBannerListener {
    final SubAdlibAdViewInmobi owner;
    InmobiBannerListener(SubAdlibAdViewInmobi owner) { this.owner = owner; }
    
    @Override
    public final void onBannerRequestFailed(IMBanner me, 
        IMErrorCode err) {
        PritarioAgent.AgentCore.logNote("inmobi");
        PritarioAgent.AgentCore.logDebug("inmobi");            
        // Setting adLoaded on failure too keeps the timeout from calling failed() again and from
        // destroying the banner.
        owner.adLoaded = true;
        owner.failed();
    }

    @Override
    public final void onBannerRequestSucceeded(IMBanner me) {
        PritarioAgent.AgentCore.logNote("inmobi");
        PritarioAgent.AgentCore.logError("inmobi");            
        owner.adLoaded = true;            
        owner.gotAd();            
    }

    @Override
    public final void onLeaveApplication(IMBanner me) {

    }

    @Override
    public final void onShowBannerScreen(IMBanner me) {

    }

    @Override
    public final void onDismissBannerScreen(IMBanner me) {

    }

    @Override
    public final void onBannerInteraction(IMBanner me, 
        Map<String, String> param) {

    }
}
