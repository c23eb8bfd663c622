/*
 * Hosts a MobileAdView inside a SubAdlibAdViewCore. setupAdView configures the view with a key,
 * makes it fill the parent and registers NaverAdPostListener. query reports gotAd(), calls b() on
 * the view and, unless the shared static adLoaded is already true, posts NaverAdPostTimeoutTask
 * for 3000 ms later. Teardown calls c() then d() on the view and nulls it. onResume runs that
 * teardown and then a rebuild whenever a view exists.
 */
package com.pritario.smartwifi.adlibr;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pritario.common.PritarioAgent;
import com.mocoplex.adlib.SubAdlibAdViewCore;
import com.nbpcorp.mobilead.sdk.MobileAdView;

public class SubAdlibAdViewNaverAdPost extends SubAdlibAdViewCore {
    protected MobileAdView adView;
    /**
     * Static, so one flag is shared by every instance, the listener and the timeout task. query
     * never clears it, so once it is set, every later query skips the timeout.
     */
    protected static boolean adLoaded = false;
    
    public SubAdlibAdViewNaverAdPost(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        PritarioAgent.AgentCore.logAdStat("adpost");
        
        setupAdView();
    }
    
    private void setupAdView() {
        adView = new MobileAdView(getContext());
      
        adView.a("YOUR_ADPOST_KEY");
        adView.a();
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        adView.setLayoutParams(lp);         
        adView.a(new NaverAdPostListener(this));

        addView(adView);
    }

    @Override
    public void query() {
        
        if (adView == null) {
            setupAdView();
        }

        queryAd();
        
        // gotAd() is reported before the ad request. The listener's success path then only sets
        // adLoaded, and its failure path calls failed().
        gotAd();
        adView.b();
        
        // Fail after a timeout unless the listener has reported an ad
        if (!adLoaded) {
            new Handler().postDelayed(new NaverAdPostTimeoutTask(this), 3000);
        }
    }

    @Override
    public void clearAdView() {
        if (adView != null) {
            removeView(adView);  
            adView.c();
            adView.d();
            adView = null;
        }
        
        super.clearAdView();
    }
    
    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }

        super.onPause();
    }
    
    @Override
    public void onResume() {
        // When a view exists, resuming discards it with the same steps as clearAdView, builds a
        // new one and calls b() on it. With no view, nothing is rebuilt until the next query.
        if (adView != null) {
            removeView(adView);  
            adView.c();
            adView.d();
            adView = null;
            
            setupAdView();
            adView.b();            
        }
        
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.c();
            adView.d();
            adView = null;
        }

        super.onDestroy();
    }
}
