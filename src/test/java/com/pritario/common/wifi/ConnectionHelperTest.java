/*
 * Robolectric test of sharing an AP's password through a local share server and then joining with
 * it. The helper's session posts a share and hands the server's ServerResponse to a callback. The
 * first share of an AP returns 200 and a second share is refused. helper.share then looks up the
 * stored password and saves a network configuration for that AP.
 */
package com.pritario.common.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.network.ServerResponse;

import host.ShareServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHelperTest {
    /**
     * Assigned inside the test and stopped after it.
     */
    private ShareServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Builds an ApInfo from a scan result with WPA2-PSK capabilities on 2437 MHz, which is 2.4 GHz
     * channel 6.
     */
    private static ApInfo ap(String ssid, String bssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.frequency = 2437;
        ApInfo ap = new ApInfo();
        ap.update(result);
        return ap;
    }

    /**
     * Waits up to 10 s for the callback. If no answer arrives, poll returns null and reading
     * statusCode throws, which fails the test.
     */
    private static int share(ConnectionHelper helper, ApInfo ap, String password) throws InterruptedException {
        BlockingQueue<ServerResponse> answers = new ArrayBlockingQueue<>(1);
        helper.session.share(ap, password, answers::add);
        return answers.poll(10, TimeUnit.SECONDS).statusCode;
    }

    @Test
    public void sharedPasswordJoinsTheApAndASecondShareIsRefused() throws Exception {
        server = ShareServer.start(ShareServer.PORT);
        Context context = RuntimeEnvironment.getApplication();
        ConnectionHelper helper = new ConnectionHelper(context, new ConnectionManager(context));
        ApInfo ap = ap("Café", "00:11:22:33:44:55");

        // The password holds a space, a colon, a non-ASCII letter, a plus and a percent sign. It
        // must reach the configuration below unchanged, after encoding on the way there and back.
        assertEquals(200, share(helper, ap, "pa ss:wörd+%"));
        // The AP already has a shared password, so the server answers 7051 instead of 200.
        assertEquals(7051, share(helper, ap, "other"));
        assertTrue(helper.share(ap));
        // Takes the first saved network, because this test saves exactly one.
        WifiConfiguration joined = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().get(0);
        // Android stores the SSID and pre-shared key in double quotes.
        assertEquals("\"Café\"", joined.SSID);
        assertEquals("\"pa ss:wörd+%\"", joined.preSharedKey);

        // No password was shared for this SSID and BSSID, so share returns false.
        assertFalse(helper.share(ap("Lab", "00:11:22:33:44:77")));
    }
}
