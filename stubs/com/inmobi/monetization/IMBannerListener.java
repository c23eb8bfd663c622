// Stand-in for the InMobi SDK's banner listener (outside code).
package com.inmobi.monetization;

import java.util.Map;

public interface IMBannerListener {
    void onBannerRequestFailed(IMBanner banner, IMErrorCode err);

    void onBannerRequestSucceeded(IMBanner banner);

    void onLeaveApplication(IMBanner banner);

    void onShowBannerScreen(IMBanner banner);

    void onDismissBannerScreen(IMBanner banner);

    void onBannerInteraction(IMBanner banner, Map<String, String> param);
}
