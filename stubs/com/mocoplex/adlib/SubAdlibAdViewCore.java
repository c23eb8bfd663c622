// Stand-in for the ad mediation library's base of one network's sub-view (outside code).
package com.mocoplex.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One ad network's view inside AdlibAdViewContainer. query() asks the network for an ad; the
 * sub-view answers with gotAd() (the container keeps it) or failed() (the container moves on).
 */
public abstract class SubAdlibAdViewCore extends LinearLayout {
    /** Set by the container that created this sub-view. */
    AdlibAdViewContainer container;

    public SubAdlibAdViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void query();

    /** Marks the start of a request; the stand-in keeps nothing for it. */
    public void queryAd() {
    }

    /** The container keeps this sub-view, so nothing moves. */
    public void gotAd() {
    }

    public void failed() {
        if (container != null) {
            container.failed(this);
        }
    }

    public void clearAdView() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
