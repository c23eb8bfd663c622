/*
 * Copies the selected spinner position into the dialog's wepKeyIndex, which the OK button passes
 * to the WEP config. When nothing is selected, the last index stays in place.
 */
package com.pritario.smartwifi.radarview;

import android.view.View;
import android.widget.AdapterView;

final class WepKeyIndexListener implements AdapterView.OnItemSelectedListener {

    final WifiPasswordDialog dialog;

    WepKeyIndexListener(WifiPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int position, long id) {
        dialog.wepKeyIndex = position;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
