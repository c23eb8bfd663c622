package com.pritario.smartwifi.ap;

/**
 * Callback for changes of the connected access point.
 */
public interface AccessPointListener {
    /**
     * Called when the connected access point changes.
     * Null means no access point is connected.
     */
    public void onActiveChanged(ApInfo newAP);
}
