// Stand-in for the AdPost SDK's banner view (outside code). It never has an ad.
package com.nbpcorp.mobilead.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * a(String) key, a() a setup step with nothing to do here, a(listener), b() starts and requests
 * an ad, c() stops, d() destroys. A request answers NO_AD through the listener, posted to the
 * main thread.
 */
public class MobileAdView extends View {
    /** The stand-in's "no ad" result; the callers treat 0, 101, 102, 104 and 106 as served. */
    public static final int NO_AD = 103;

    private n listener;

    public MobileAdView(Context context) {
        super(context);
    }

    public void a(String key) {
    }

    public void a() {
    }

    public void a(n listener) {
        this.listener = listener;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a(NO_AD);
                }
            }
        });
    }

    public void c() {
    }

    public void d() {
    }
}
