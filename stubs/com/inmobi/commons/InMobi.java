// Stand-in for the InMobi SDK's entry point (outside code).
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
    private InMobi() {
    }

    /** Nothing to set up: the stand-in banner never reaches a server. */
    public static void initialize(Activity activity, String appId) {
    }
}
