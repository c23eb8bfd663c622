/*
 * Runs 3000 ms after a query. If the static adLoaded flag is still false, it calls c() on a live
 * MobileAdView and then reports failed().
 */
package com.pritario.smartwifi.adlibr;

final class NaverAdPostTimeoutTask implements Runnable {
    final SubAdlibAdViewNaverAdPost owner;
    NaverAdPostTimeoutTask(SubAdlibAdViewNaverAdPost owner) { this.owner = owner; }
    public final void run() {
        if (!SubAdlibAdViewNaverAdPost.adLoaded) {
            if (owner.adView != null) {
                owner.adView.c();
            }
            
            owner.failed();
        }
    }
}
