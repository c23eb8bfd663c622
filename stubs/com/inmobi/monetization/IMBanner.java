// Stand-in for the InMobi SDK's banner view (outside code). It never has an ad.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * loadBanner() answers "no ad" (NO_FILL) through the listener, posted to the main thread.
 */
public class IMBanner extends View {
    private IMBannerListener listener;

    /**
     * Ignores appId and slotSize, which the InMobi SDK uses for the app's id and banner size.
     */
    public IMBanner(Activity activity, String appId, int slotSize) {
        super(activity);
    }

    public void disableHardwareAcceleration() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    public void loadBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onBannerRequestFailed(IMBanner.this, IMErrorCode.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
    }
}
