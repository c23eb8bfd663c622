/*
 * Runs 3000 ms after SubAdlibAdViewInmobi.query. If no callback has set adLoaded, it fails the
 * query, tears down the banner and leaves adLoaded false.
 */
package com.pritario.smartwifi.adlibr;

final class InmobiTimeoutTask implements Runnable {
    final SubAdlibAdViewInmobi owner;
    InmobiTimeoutTask(SubAdlibAdViewInmobi owner) { this.owner = owner; }
    public final void run() {
        if (!owner.adLoaded) {
            owner.failed();
            if (owner.banner != null) {
                owner.removeView(owner.banner);
                owner.banner.destroy();
                owner.banner = null;
            }
            owner.adLoaded = false;
        }
    }
}
