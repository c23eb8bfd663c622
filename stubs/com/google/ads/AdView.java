// Stand-in for the AdMob SDK's banner view (outside code). It never has an ad.
package com.google.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * loadAd() answers "no ad" through the listener's a(), posted to the main thread.
 */
public class AdView extends View {
    private c_2 listener;

    /**
     * adUnitId is ignored here, while the SDK uses it to request ads.
     */
    public AdView(Context context, String adUnitId) {
        super(context);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    public void destroy() {
    }
}
