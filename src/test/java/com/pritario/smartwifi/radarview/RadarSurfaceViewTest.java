/*
 * Robolectric tests for the radar view and its Wi-Fi password dialog. setUp wires an
 * AccessPointManager, ConnectionManager, AppConfig and ConnectionHelper into a RadarSurfaceView
 * that is never laid out, and resumes the AccessPointManager so that scan broadcasts reach it.
 * scan feeds results to the shadow WifiManager and broadcasts them, which turns them into
 * radar.blips; tap then touches a blip's position to open its WifiPasswordDialog. The sharing
 * tests run a local ShareServer on ShareServer.PORT, poll it through waitFor, and rely on tearDown
 * to stop it.
 */
package com.pritario.smartwifi.radarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pritario.common.wifi.ConnectionHelper;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.smartwifi.ap.AccessPointManager;
import com.pritario.smartwifi.ap.RadarBlip;
import com.pritario.smartwifi.menuview.FilteringItem;
import com.pritario.smartwifi.menuview.ProfileMenuView;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.RadarResources;
import com.pritario.smartwifi.util.ScreenScaler;
import com.wifi.zidonggualiwopqewe.R;

import host.ShareServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadarSurfaceViewTest {
    private Activity activity;
    private WifiManager wifi;
    private ConnectionManager manager;
    private AppConfig config;
    private ConnectionHelper helper;
    private RadarSurfaceView radar;
    private ShareServer server;

    @Before
    public void setUp() {
        // This static flag outlives a single test in the same run, so it is cleared before each
        // test builds new dialogs.
        WifiPasswordDialog.showing = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        manager = new ConnectionManager(activity);
        config = new AppConfig(activity);
        helper = new ConnectionHelper(activity, manager);
        AccessPointManager aps = new AccessPointManager(activity, manager, config, new RadarBlip(new RadarResources(activity)));
        radar = new RadarSurfaceView(activity, null);
        radar.setServices(aps, manager, config, helper);
        aps.onResume();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The frequency sets the channel by the 2.4 GHz rule channel = (MHz - 2412) / 5 + 1, so 2437
     * gives 6 and 2412 gives 1; every result has level -50.
     */
    private static ScanResult result(String ssid, String bssid, String caps, int frequency) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = caps;
        r.frequency = frequency;
        r.level = -50;
        return r;
    }

    private void scan(ScanResult... results) {
        shadowOf(wifi).setScanResults(Arrays.asList(results));
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Idling runs the receivers and any posted work, so the blips exist before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RadarBlip blip(String ssid) {
        for (RadarBlip blip : (List<RadarBlip>) radar.blips) {
            if (blip.scanResult.SSID.equals(ssid)) {
                return blip;
            }
        }
        throw new AssertionError(ssid);
    }

    private WifiPasswordDialog tap(String ssid) {
        RadarBlip blip = blip(ssid);
        // Only an ACTION_UP is sent, at the blip's own position, and that alone is expected to
        // open the dialog; the idle lets the dialog show before getLatestDialog is read.
        radar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, blip.getPosition().x, blip.getPosition().y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return (WifiPasswordDialog) ShadowDialog.getLatestDialog();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so
        // that answers posted back from the server thread get handled; the last assert fails the
        // test on timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void join(String ssid, String password) {
        WifiPasswordDialog dialog = tap(ssid);
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
        dialog.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WifiConfiguration network(String ssid) {
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            if (c.SSID.equals("\"" + ssid + "\"")) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void scanResultsBecomeBlipsAndVanishedOnesFade() {
        scan(result("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437),
                result("Cafe", "00:11:22:33:44:66", "[ESS]", 2412));
        assertEquals(2, radar.blips.size());
        assertEquals(6, blip("Home").channel);
        // getSecurity is expected to give 1 for the WPA2-PSK entry and 5 for a bare [ESS] one.
        assertEquals(1, blip("Home").getSecurity());
        assertEquals(1, blip("Cafe").channel);
        assertEquals(5, blip("Cafe").getSecurity());

        RadarBlip cafe = blip("Cafe");
        // Cafe, absent from the second scan, is expected to leave blips and move to extraBlips
        // marked stale rather than vanish at once.
        scan(result("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437));
        assertEquals(1, radar.blips.size());
        assertEquals(Arrays.asList(cafe), radar.extraBlips);
        assertTrue(cafe.stale);

        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        // After 51 frames, Home is expected to sit radius away from the scaled 240-pixel centre,
        // within one pixel, and the stale Cafe to have faded to zero alpha.
        for (int i = 0; i < 51; i++) {
            radar.onDraw(canvas);
        }
        float center = ScreenScaler.scale(240F);
        RadarBlip home = blip("Home");
        assertEquals(home.radius, PointF.length(home.getPosition().x - center, home.getPosition().y - center), 1F);
        // One-slot array so the anonymous Canvas can write into it; -1 stays if drawBitmap never
        // got a paint, otherwise it holds the alpha of the last paint passed.
        int[] alpha = {-1};
        cafe.drawIcon(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                if (paint != null) {
                    alpha[0] = paint.getAlpha();
                }
            }
        });
        assertEquals(0, alpha[0]);
    }

    @Test
    public void wpaOkNeedsEightCharactersThenJoins() {
        scan(result("Home", "00:11:22:33:44:55", "[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]", 2437));
        WifiPasswordDialog dialog = tap("Home");
        EditText password = (EditText) dialog.findViewById(R.id.edit_password);
        View ok = dialog.findViewById(R.id.button_ok);
        password.setText("1234567");
        // Seven characters keep OK disabled and eight enable it, the minimum length of a WPA
        // passphrase.
        assertFalse(ok.isEnabled());
        password.setText("12345678");
        assertTrue(ok.isEnabled());

        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK is expected to save the network with the passphrase in quotes and WPA_PSK key
        // management, enable that network id, and mark the blip connected.
        WifiConfiguration added = network("Home");
        assertEquals("\"12345678\"", added.preSharedKey);
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals(added.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        assertTrue(blip("Home").isConnected());
    }

    @Test
    public void filterButtonPutsTheSsidOnTheFilterList() {
        config.setLicensed(true);
        config.save();
        scan(result("Cafe", "00:11:22:33:44:66", "[ESS]", 2412));
        tap("Cafe").findViewById(R.id.button_enter_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cafe", ((FilteringItem) manager.getFilteringItems().get(0)).filterText);
        // Filtering stores the bare SSID and saves no network for it.
        assertEquals(null, network("Cafe"));
    }

    @Test
    public void okWithShareBoxSharesTheAp() throws Exception {
        // tearDown stops the server so that the next test can bind the same port again.
        server = ShareServer.start(ShareServer.PORT);
        // With sharing on, OK with a password is expected to share the AP as well as join it.
        config.setSharingEnabled(true);
        scan(result("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437),
                result("Lab", "00:11:22:33:44:77", "[WEP][ESS]", 2462));
        join("Home", "homepass1");
        waitFor(() -> "The AP is shared".equals(ShadowToast.getTextOfLatestToast()));
        // Sharing is keyed by BSSID, and pendingAp is expected to be cleared once the share answer
        // has arrived.
        assertTrue(helper.isShared("00:11:22:33:44:55"));
        assertEquals(null, radar.pendingAp);

        // Lab is shared straight through the session first, so joining it afterwards is expected
        // to get the already-shared answer and not count as this helper's share.
        helper.session.share(blip("Lab"), "labkey", response -> { });
        join("Lab", "labkey");
        waitFor(() -> "This AP is already shared".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(helper.isShared("00:11:22:33:44:77"));
    }

    @Test
    public void sharingButtonConnectsWithASharedPassword() throws Exception {
        server = ShareServer.start(ShareServer.PORT);
        ScanResult home = result("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437);
        ScanResult lab = result("Lab", "00:11:22:33:44:77", "[WPA2-PSK-CCMP][ESS]", 2462);
        scan(home, lab);
        // Before anything is shared, the sharing button is hidden.
        assertEquals(View.GONE, tap("Lab").findViewById(R.id.button_sharing_connection).getVisibility());
        ShadowDialog.getLatestDialog().cancel();

        helper.session.share(blip("Home"), "shared-pass", response -> { });
        // Home is shared through the session, then the test waits until the server answers an
        // inquiry for its BSSID, rescans so the radar asks again, and waits until one shared AP is
        // counted.
        waitFor(() -> helper.session.inquire(home.BSSID).value != null);
        scan(home, lab);
        waitFor(() -> helper.session.getSharedApCount() == 1);

        ProfileMenuView page = (ProfileMenuView) LayoutInflater.from(activity).inflate(R.layout.page_profile, null);
        page.setServices(manager, config, new RadarResources(activity));
        page.bind();
        // The profile page is bound and shown so the test can see it gain a row when the shared
        // password is used.
        activity.setContentView(page);
        WifiPasswordDialog dialog = tap("Home");
        dialog.findViewById(R.id.button_sharing_connection).performClick();
        // The sharing button is expected to fetch the shared password, save it quoted, enable that
        // network and close the dialog; this goes through the server, hence waitFor.
        waitFor(() -> !dialog.isShowing());
        assertEquals("\"shared-pass\"", network("Home").preSharedKey);
        assertEquals(network("Home").networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals(1, ((ListView) page.findViewById(R.id.profile_list)).getCount());

        Button sharing = (Button) tap("Lab").findViewById(R.id.button_sharing_connection);
        sharing.performClick();
        // For Lab, which is not shared, the button is expected to disable itself with that text
        // and save nothing.
        waitFor(() -> !sharing.isEnabled());
        assertEquals("Not shared or inaccessible", sharing.getText().toString());
        assertEquals(null, network("Lab"));
    }
}
