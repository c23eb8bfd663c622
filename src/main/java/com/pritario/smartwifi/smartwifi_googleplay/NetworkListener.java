/*
 * Lifecycle callbacks forwarded one for one; none takes arguments or returns a value.
 */
package com.pritario.smartwifi.smartwifi_googleplay;

/**
 * Follows the activity's life: MainActivity calls these from its own onResume, onPause and onDestroy.
 */
public interface NetworkListener {
    void onResume();

    void onPause();

    void onDestroy();
}
