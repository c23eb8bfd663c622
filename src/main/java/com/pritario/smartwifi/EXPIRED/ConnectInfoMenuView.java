/*
 * Shows a menu page that lists the current Wi-Fi link and DHCP values as text. The constructor
 * sets the icon, background and title fields inherited from AbstractMenuView and adds one
 * TextView. setServices must supply the ConnectionManager first. bind then registers the view as a
 * listener and fills the text once, and release unregisters it. The listener callbacks are empty,
 * so the text keeps the values read at bind.
 */
package com.pritario.smartwifi.EXPIRED;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.menuview.AbstractMenuView;
import com.wifi.zidonggualiwopqewe.R;

import java.util.List;

public class ConnectInfoMenuView extends AbstractMenuView implements ConnectionListener {

    private TextView infoView;
    private ConnectionManager wifiMonitor;

    public ConnectInfoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previousIconRes = R.drawable.menu_3_previous_selector;
        nextIconRes = R.drawable.menu_3_next_selector;
        titleIconRes = R.drawable.menu_3_title_selector;
        backgroundColor = R.color.color_transparent;
        title = context.getString(R.string.connect_info);
        infoView = new TextView(context);
        addView(infoView);
    }

    /** Must run before bind, which reads the connection from this manager. */
    public final void setServices(ConnectionManager wifiMonitor) {
        this.wifiMonitor = wifiMonitor;
    }

    @Override
    public final void release() {
        // Only a bound view holds a registration, so release on an unbound view skips
        // removeListener and leaves loaded as it is.
        if (loaded) {
            wifiMonitor.removeListener(this);
            loaded = false;
        }
    }

    @Override
    public final void bind() {
        // A repeat bind returns here, so the manager never receives this listener twice and the
        // text is not rebuilt.
        if (loaded) {
            return;
        }

        wifiMonitor.addListener(this);

        WifiInfo connInfo = wifiMonitor.getConnectionInfo();
        DhcpInfo dhcpInfo = wifiMonitor.getDhcpInfo();

        // setText replaces the earlier text and each append adds one line: SSID, BSSID, MAC, RSSI
        // and speed, then a blank line, then six DHCP addresses and the lease.
        infoView.setText("SSID: " + connInfo.getSSID() + "\n");
        infoView.append("BSSID: " + connInfo.getBSSID() + "\n");
        infoView.append("MAC: " + connInfo.getMacAddress() + "\n");
        infoView.append("RSSI: " + connInfo.getRssi() + "\n");
        infoView.append("Speed: " + connInfo.getLinkSpeed() + "\n");
        infoView.append("\n");
        // DhcpInfo holds each address as an int, and Formatter.formatIpAddress turns it into
        // dotted text. leaseDuration is printed as a plain number.
        infoView.append("IpAddress: " + Formatter.formatIpAddress(dhcpInfo.ipAddress) + "\n");
        infoView.append("ServerIp: " + Formatter.formatIpAddress(dhcpInfo.serverAddress) + "\n");
        infoView.append("Gateway: " + Formatter.formatIpAddress(dhcpInfo.gateway) + "\n");
        infoView.append("Netmask: " + Formatter.formatIpAddress(dhcpInfo.netmask) + "\n");
        infoView.append("DNS1: " + Formatter.formatIpAddress(dhcpInfo.dns1) + "\n");
        infoView.append("DNS2: " + Formatter.formatIpAddress(dhcpInfo.dns2) + "\n");
        infoView.append("lease: " + dhcpInfo.leaseDuration);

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
