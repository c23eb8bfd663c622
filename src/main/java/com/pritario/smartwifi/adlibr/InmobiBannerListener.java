/*
 * Listener set on the IMBanner by SubAdlibAdViewInmobi.query. Request failure and request success
 * each log a request and the outcome under "inmobi", set adLoaded and then call failed() or
 * gotAd() on the owner. Setting adLoaded before that call keeps InmobiTimeoutTask from failing the
 * same query again and from destroying a banner that has already answered.
 */
package com.pritario.smartwifi.adlibr;

import com.pritario.common.PritarioAgent;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

final class InmobiBannerListener implements IMBannerListener {
    final SubAdlibAdViewInmobi owner;
    InmobiBannerListener(SubAdlibAdViewInmobi owner) { this.owner = owner; }
    
    @Override
    public final void onBannerRequestFailed(IMBanner banner, 
        IMErrorCode err) {
        PritarioAgent.AgentCore.logAdRequest("inmobi");
        PritarioAgent.AgentCore.logAdFail("inmobi");            
        owner.adLoaded = true;
        owner.failed();
    }

    @Override
    public final void onBannerRequestSucceeded(IMBanner banner) {
        PritarioAgent.AgentCore.logAdRequest("inmobi");
        PritarioAgent.AgentCore.logAdSuccess("inmobi");            
        owner.adLoaded = true;            
        owner.gotAd();            
    }

    /**
     * The four remaining callbacks, for leaving the app, banner screens and interaction, do
     * nothing, so no clicks are logged for this network.
     */
    @Override
    public final void onLeaveApplication(IMBanner banner) {

    }

    @Override
    public final void onShowBannerScreen(IMBanner banner) {

    }

    @Override
    public final void onDismissBannerScreen(IMBanner banner) {

    }

    @Override
    public final void onBannerInteraction(IMBanner banner, 
        Map<String, String> param) {

    }
}
