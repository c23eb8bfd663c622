/*
 * Estimates the ad banner height in pixels. The constructor scales the height from the screen
 * width, and getAdHeight replaces that estimate with the real height of the ads view once the view
 * has been laid out.
 */
package com.pritario.smartwifi.adlibr;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.mocoplex.adlib.AdlibAdViewContainer;
import com.wifi.zidonggualiwopqewe.R;

public final class AdSizeCalculator {
    private Activity activity;
    private int height = 0;
    
    public AdSizeCalculator(Activity activity) {
        this.activity = activity;
        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // scale a 75px height from a 480px-wide reference screen
        height = (int)(((float)width / 480) * 75);        
    }
    
    public final int getAdHeight() {
        AdlibAdViewContainer ads = (AdlibAdViewContainer)activity.findViewById(R.id.ads);

        // A measured height overwrites the estimate for good, so later calls keep returning it
        // even if the view is missing or reports 0.
        if (ads != null && ads.getHeight() > 0) {
            height = ads.getHeight();
        }

        return height;
    }
}
