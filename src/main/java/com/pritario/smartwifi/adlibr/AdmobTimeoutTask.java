/*
 * When run, it reports failed() to SubAdlibAdViewAdmob, unless a listener has already set
 * adLoaded.
 */
package com.pritario.smartwifi.adlibr;

final class AdmobTimeoutTask implements Runnable {
    final SubAdlibAdViewAdmob owner;
    AdmobTimeoutTask(SubAdlibAdViewAdmob owner) { this.owner = owner; }
    public final void run() {
        if (!owner.adLoaded) {
            owner.failed();
        }
    }
}
