/*
 * Posted by SubAdlibAdViewAdam.query with a 3000 ms delay. If no listener has set adLoaded by
 * then, it calls n() on a live AdView and reports failed().
 */
package com.pritario.smartwifi.adlibr;

final class AdamTimeoutTask implements Runnable {
    final SubAdlibAdViewAdam owner;
    AdamTimeoutTask(SubAdlibAdViewAdam owner) { this.owner = owner; }
    public final void run() {
        if (!owner.adLoaded) {
            if (owner.adView != null) {
                owner.adView.n();
            }
            
            owner.failed();
        }
    }
}
