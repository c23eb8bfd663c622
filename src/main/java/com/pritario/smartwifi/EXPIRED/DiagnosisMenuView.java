/*
 * Defines a connection-diagnosis menu page. Once setServices has given it a ConnectionManager, it
 * registers as a listener on bind and unregisters on release, with the loaded flag guarding both
 * calls. None of its listener callbacks do anything.
 */
package com.pritario.smartwifi.EXPIRED;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.menuview.AbstractMenuView;
import com.wifi.zidonggualiwopqewe.R;

import java.util.List;

public class DiagnosisMenuView extends AbstractMenuView implements ConnectionListener {

    private Button diagnoseButton;
    private TextView resultView;

    private ConnectionManager wifiMonitor;

    public DiagnosisMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previousIconRes = R.drawable.menu_6_previous_selector;
        nextIconRes = R.drawable.menu_6_next_selector;
        titleIconRes = R.drawable.menu_6_title_selector;
        backgroundColor = R.color.color_transparent;
        title = context.getString(R.string.connection_diagnosis);
    }

    /** Must run before bind, which registers with this manager. */
    public final void setServices(ConnectionManager wifiMonitor) {
        this.wifiMonitor = wifiMonitor;
    }

    @Override
    public final void release() {
        // Nothing is registered until bind has run, so release on an unbound page leaves
        // everything as it is.
        if (loaded) {
            wifiMonitor.removeListener(this);
            diagnoseButton = null;
            resultView = null;
            loaded = false;
        }
    }

    @Override
    public final void bind() {
        // Returning early on a repeat bind keeps the manager from holding this listener twice.
        if (loaded) {
            return;
        }
        wifiMonitor.addListener(this);
        loaded = true;
    }

    @Override
    public final void onStateChanged(int state) {
    }

    @Override
    public final void onItemsUpdated(List list) {
    }

    @Override
    public final void onScanEvent(int event) {
    }

    @Override
    public final void onStatusChanged(int status) {
    }

    @Override
    public final void onRefresh() {
    }
}
