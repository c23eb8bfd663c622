/*
 * Wraps a net.daum.adam.publisher AdView as a SubAdlibAdViewCore. The constructor builds the view
 * with three listeners, and each query starts a request and arms a 3000 ms timeout. The listeners
 * and AdamTimeoutTask share adLoaded: query clears it, either load callback sets it, and the
 * timeout fails the query only while it is still false. clearAdView and onDestroy drop the view,
 * and the next query rebuilds it through setupAdView.
 */
package com.pritario.smartwifi.adlibr;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.pritario.common.PritarioAgent;
import com.mocoplex.adlib.SubAdlibAdViewCore;

import net.daum.adam.publisher.AdView;

public class SubAdlibAdViewAdam extends SubAdlibAdViewCore {
    protected AdView adView;
    protected boolean adLoaded = false;
    
    
    public SubAdlibAdViewAdam(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        PritarioAgent.AgentCore.logAdStat("ad@m");      
        
        setupAdView();
    }
    
    private void setupAdView() {
        adView = new AdView(getContext());
        
        adView.a("YOUR_ADAM_CLIENT_ID");
        adView.a(12);
        
        int width = LayoutParams.FILL_PARENT;
        // The height is 48 dip converted to pixels for the current density, e.g. 96 px at density
        // 2.0; the width fills the parent.
        int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        
        adView.setLayoutParams(lp);         
        
        // Three listeners are attached: load, failure and click. The first two set adLoaded before
        // reporting to this view.
        adView.a(new AdamLoadedListener(this));
        adView.a(new AdamFailedListener(this));
        adView.a(new AdamClickListener(this));
        
        addView(adView);
    }

    @Override
    public void query() {
        adLoaded = false;
        
        if (adView == null) {
            setupAdView();
        }

        queryAd();

        adView.o();

        // new Handler() binds to the calling thread's Looper, so query must run on a thread that
        // has one. Timeouts from earlier queries are not cancelled, and each one reads adLoaded
        // when it fires.
        new Handler().postDelayed(new AdamTimeoutTask(this), 3000);
    }

    @Override
    public void clearAdView() {
        // Detaching the view and nulling the field makes the next query call setupAdView again.
        if (adView != null) {
            removeView(adView);  
            adView.h();
            adView = null;
        }
        
        super.clearAdView();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.n();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.o();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unlike clearAdView, this path does not remove the view from the layout before releasing
        // it.
        if (adView != null) {
            adView.h();
            adView = null;
        }

        super.onDestroy();
    }
}
