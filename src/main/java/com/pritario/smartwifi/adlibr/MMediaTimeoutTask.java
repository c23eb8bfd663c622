/*
 * Posted 3000 ms after each SubAdlibAdViewMMedia.query; it calls failed() unless a listener set
 * adLoaded in the meantime.
 */
package com.pritario.smartwifi.adlibr;

final class MMediaTimeoutTask implements Runnable {
    final SubAdlibAdViewMMedia owner;
    MMediaTimeoutTask(SubAdlibAdViewMMedia owner) { this.owner = owner; }
    public final void run() {
        if (!owner.adLoaded) {
            owner.failed();
        }
    }
}
