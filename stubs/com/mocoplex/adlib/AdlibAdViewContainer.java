// Stand-in for the ad mediation library's container view (outside code), set up with the app's
// five sub-views.
package com.mocoplex.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pritario.smartwifi.adlibr.SubAdlibAdViewAdam;
import com.pritario.smartwifi.adlibr.SubAdlibAdViewAdmob;
import com.pritario.smartwifi.adlibr.SubAdlibAdViewInmobi;
import com.pritario.smartwifi.adlibr.SubAdlibAdViewMMedia;
import com.pritario.smartwifi.adlibr.SubAdlibAdViewNaverAdPost;

/**
 * Holds one sub-view at a time. Once attached to a window it creates the first sub-view and calls
 * its query(); failed() from the current sub-view clears it and queries the next one. After the
 * last one fails the bar stays empty. Detaching destroys the current sub-view and stops.
 */
public class AdlibAdViewContainer extends LinearLayout {
    private static final int COUNT = 5;

    private SubAdlibAdViewCore current;
    private int next = 0;

    public AdlibAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (next == 0) {
            queryNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (current != null) {
            current.onDestroy();
            current = null;
        }
        next = COUNT;
        super.onDetachedFromWindow();
    }

    /** Late answers from a sub-view already replaced are ignored. */
    void failed(SubAdlibAdViewCore view) {
        if (view == current) {
            queryNext();
        }
    }

    private void queryNext() {
        if (current != null) {
            current.clearAdView();
            removeView(current);
            current = null;
        }
        if (next >= COUNT) {
            return;
        }
        current = create(next++);
        current.container = this;
        addView(current, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        current.query();
    }

    private SubAdlibAdViewCore create(int index) {
        Context context = getContext();
        switch (index) {
            case 0: return new SubAdlibAdViewAdam(context, null);
            case 1: return new SubAdlibAdViewInmobi(context, null);
            case 2: return new SubAdlibAdViewMMedia(context, null);
            case 3: return new SubAdlibAdViewNaverAdPost(context, null);
            default: return new SubAdlibAdViewAdmob(context, null);
        }
    }
}
