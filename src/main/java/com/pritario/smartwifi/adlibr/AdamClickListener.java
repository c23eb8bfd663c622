/*
 * Callback registered on the owner's AdView in SubAdlibAdViewAdam.setupAdView; its only method
 * records an ad click under "ad@m".
 */
package com.pritario.smartwifi.adlibr;

import com.pritario.common.PritarioAgent;

import net.daum.adam.publisher.q;

final class AdamClickListener implements q {
    final SubAdlibAdViewAdam owner;
    AdamClickListener(SubAdlibAdViewAdam owner) { this.owner = owner; }
    @Override
    public final void a() {
        PritarioAgent.AgentCore.logAdClick("ad@m");
    }
}
