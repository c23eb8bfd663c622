/*
 * Hosts an InMobi IMBanner inside a SubAdlibAdViewCore. The constructor initializes the SDK. Each
 * query lazily builds a 320x50 dp banner wired to InmobiBannerListener, requests an ad and arms a
 * 3000 ms timeout on one shared Handler. The listener and InmobiTimeoutTask meet on adLoaded:
 * query clears it, a callback sets it, and the timeout fails the query and destroys the banner
 * only while the flag is still false. clearAdView also destroys the banner, so the next query
 * creates a fresh one.
 */
package com.pritario.smartwifi.adlibr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.pritario.common.PritarioAgent;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.mocoplex.adlib.SubAdlibAdViewCore;

public class SubAdlibAdViewInmobi extends SubAdlibAdViewCore {
    protected IMBanner banner;
    protected boolean adLoaded = false;
    
    String appId = "YOUR_INMOBI_APP_ID";
    /**
     * Created along with the view, so it is bound to the constructing thread's Looper. Keeping a
     * single Handler is what lets query drop a previous timeout.
     */
    private final Handler timeoutHandler = new Handler();
    
    public SubAdlibAdViewInmobi(Context context, AttributeSet attrs) {
        super(context, attrs);
        PritarioAgent.AgentCore.logAdStat("inmobi");
        // The Context must be an Activity, or this cast and the one in query throw
        // ClassCastException. The SDK is initialized again for every instance.
        InMobi.initialize((Activity)context, appId);
    }
    
    /**
     * Converts dp to pixels for the current density; for example, 50 dp at density 1.5 gives 75.
     */
    private int toPx(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    
    @Override
    public void query() {
        adLoaded = false;
        
        if (banner == null) { 
            // 15 is the 320x50 banner unit
            banner = new IMBanner((Activity)getContext(), appId, 15);
            
            banner.disableHardwareAcceleration();
            
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                toPx(320), toPx(50));
            
            banner.setLayoutParams(lp);
            // Centers the banner inside this container, which can be wider than the 320 dp banner.
            setGravity(Gravity.CENTER);          
            
            banner.setIMBannerListener(new InmobiBannerListener(this));
            
            addView(banner);
        }
        
        queryAd();
        
        banner.loadBanner();
        
        // After 3000 ms with no listener callback, InmobiTimeoutTask fails the query and destroys
        // the banner, so the next query builds a new one. An earlier query's timeout is dropped.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(new InmobiTimeoutTask(this), 3000);
    }

    @Override
    public void clearAdView() {
        if (banner != null) {
            removeView(banner);  
            banner.destroy();
            banner = null;
        }
        
        super.clearAdView();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
}
