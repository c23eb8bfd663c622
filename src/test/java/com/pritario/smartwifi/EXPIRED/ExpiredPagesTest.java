/*
 * Robolectric check of the connection info page and the diagnosis page. Each page is given the
 * ConnectionManager through setServices before bind. The info page must show the DHCP lease
 * duration read from WifiManager. The diagnosis page must bind and release without error.
 */
package com.pritario.smartwifi.EXPIRED;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.pritario.common.wifi.ConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpiredPagesTest {
    @Test
    public void connectInfoShowsTheLeaseAndDiagnosisBinds() {
        Application app = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        // 3600 seconds. The page prints the raw value, so its first text line ends in "lease:
        // 3600".
        dhcp.leaseDuration = 3600;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        ConnectionManager manager = new ConnectionManager(app);

        ConnectInfoMenuView info = new ConnectInfoMenuView(app, null);
        info.setServices(manager);
        info.bind();
        assertTrue(((TextView) info.getChildAt(0)).getText().toString().endsWith("lease: 3600"));

        DiagnosisMenuView diagnosis = new DiagnosisMenuView(app, null);
        diagnosis.setServices(manager);
        diagnosis.bind();
        // Release follows bind, so whatever bind started is torn down.
        diagnosis.release();
    }
}
