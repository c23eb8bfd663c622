// Stand-in for the Millennial Media SDK's static helpers (outside code).
package com.millennialmedia.android;

import android.view.View;

public final class MMSDK {
    private MMSDK() {
    }

    /** A view id for the banner. */
    public static int getDefaultAdId() {
        return View.generateViewId();
    }
}
