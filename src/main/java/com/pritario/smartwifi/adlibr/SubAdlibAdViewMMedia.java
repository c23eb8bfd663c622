/*
 * Hosts an MMAdView inside a SubAdlibAdViewCore. setupAdView builds a 320x50 view with
 * MMediaRequestListener. query resets adLoaded, rebuilds the view if it was cleared, calls getAd()
 * and posts MMediaTimeoutTask for 3000 ms later. The listener sets adLoaded on either outcome, so
 * the timeout reports failed() only when no callback arrived in time. clearAdView and onDestroy
 * detach the view and null it, with no further SDK call.
 */
package com.pritario.smartwifi.adlibr;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.pritario.common.PritarioAgent;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMSDK;
import com.mocoplex.adlib.SubAdlibAdViewCore;

public class SubAdlibAdViewMMedia extends SubAdlibAdViewCore {
    protected MMAdView mediaAdView;
    protected boolean adLoaded = false;
    
    String apid = "YOUR_MMEDIA_APID";
    
    public SubAdlibAdViewMMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        PritarioAgent.AgentCore.logAdStat("mmdia");   
        
        setupAdView();        
    }
    
    private void setupAdView() {
        mediaAdView = new MMAdView(getContext());
        mediaAdView.setApid(apid);
        mediaAdView.setId(MMSDK.getDefaultAdId());
        // The view gets 320 and 50 through setWidth and setHeight, and separately a layout size in
        // pixels converted from 320x50 dp, e.g. 640x100 at density 2.0.
        mediaAdView.setWidth(320);
        mediaAdView.setHeight(50);        
        
        int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
        int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        
        mediaAdView.setLayoutParams(lp);        
        mediaAdView.setListener(new MMediaRequestListener(this));
        // Gravity is set on this container so that the fixed-size view is centered in it.
        setGravity(Gravity.CENTER);
        
        addView(mediaAdView);
    }

    @Override
    public void query() {
        adLoaded = false;
        
        if (mediaAdView == null) {
            setupAdView();
        }

        queryAd();
        mediaAdView.getAd();
        
        // A new Handler per query is bound to the calling thread's Looper. Timeouts from earlier
        // queries stay queued, and each checks adLoaded when it runs.
        new Handler().postDelayed(new MMediaTimeoutTask(this), 3000);
    }

    @Override
    public void clearAdView() {
        // Only detaching and nulling the view; this is enough for the next query to build a new
        // one through setupAdView.
        if (mediaAdView != null) {
            removeView(mediaAdView);
            mediaAdView = null;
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

    @Override
    public void onDestroy() {
        if (mediaAdView != null) {
            removeView(mediaAdView);
            mediaAdView = null;
        }

        super.onDestroy();
    }
}
