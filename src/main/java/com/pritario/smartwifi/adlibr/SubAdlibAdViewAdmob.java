/*
 * Hosts an AdMob AdView inside the SubAdlibAdViewCore banner slot. The constructor logs an ad stat
 * and builds the view, and query() starts a load and arms a timeout. clearAdView() and onDestroy()
 * destroy the view and leave adView null, so the next query() has to rebuild it. adLoaded is the
 * flag shared with the listener and the timeout task, and query() resets it on every request.
 */
package com.pritario.smartwifi.adlibr;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.pritario.common.PritarioAgent;
import com.google.ads.AdView;
import com.mocoplex.adlib.SubAdlibAdViewCore;

/**
 * AdMob banner. query() reports failed() if no AdmobListener callback has set adLoaded within
 * 3000 ms.
 */
public class SubAdlibAdViewAdmob extends SubAdlibAdViewCore {
    protected AdView adView;
    protected boolean adLoaded = false;
    
    /**
     * Passed to the AdView constructor in setupAdView(), so every rebuilt view uses this same unit
     * id.
     */
    String adUnitId = "YOUR_ADMOB_UNIT_ID";
    
    public SubAdlibAdViewAdmob(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        PritarioAgent.AgentCore.logAdStat("admob");
        
        setupAdView();
    }
    
    private void setupAdView() {
        // Each call makes a fresh AdView with its own AdmobListener bound to this banner, so a
        // rebuilt view never reuses a destroyed one.
        adView = new AdView(getContext(), adUnitId);
        
        // Width fills the parent, and the height is 50dp converted to pixels.
        int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
        
        adView.setLayoutParams(lp);
        adView.setAdListener(new AdmobListener(this));
        setGravity(Gravity.CENTER);
        
        addView(adView);
    }

    @Override
    public void query() {
        // Reset so that this query's timeout checks only callbacks that arrive after it.
        adLoaded = false;
        
        // clearAdView() and onDestroy() null the view, so it is rebuilt here on demand.
        if (adView == null) {
            setupAdView();
        }

        queryAd();

        adView.loadAd();

        // The no-argument Handler binds to the calling thread's Looper, so query() must run on a
        // looper thread, normally the UI thread. Each query posts its own timeout task.
        new Handler().postDelayed(new AdmobTimeoutTask(this), 3000);
    }

    @Override
    public void clearAdView() {
        // Removing the view from this layout before destroying it means a later setupAdView()
        // leaves only the new view as a child.
        if (adView != null) {
            removeView(adView);
            adView.destroy();
            adView = null;
        }
        
        super.clearAdView();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        super.onDestroy();
    }
}
