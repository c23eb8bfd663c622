// Stand-in for the Millennial Media SDK's banner view (outside code). It never has an ad.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * getAd() answers "no ad" through requestFailed, posted to the main thread.
 */
public class MMAdView extends View implements MMAd {
    private RequestListener listener;

    public MMAdView(Context context) {
        super(context);
    }

    /**
     * Ignored here, whereas the Millennial Media SDK requests ads with the apid, width and height.
     */
    public void setApid(String apid) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void getAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.requestFailed(MMAdView.this, new MMException("no ad"));
                }
            }
        });
    }
}
