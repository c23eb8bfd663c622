// The host's part of a start under Robolectric, which stands in for the Android device here: it
// starts the stand-in servers on loopback, feeds a Wi-Fi radio stand-in from radio.txt to
// Robolectric's WifiManager and sends the real Wi-Fi broadcasts, starts SmartWifiService and
// MainActivity, runs the main looper, saves a screenshot of the window and prints the texts on
// screen. Run it with `mvn -q test -Dtest=Launcher`.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritario.smartwifi.radarview.RadarSurfaceView;
import com.pritario.smartwifi.service.SmartWifiService;
import com.pritario.smartwifi.smartwifi_googleplay.MainActivity;
import com.wifi.zidonggualiwopqewe.R;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public class Launcher {
    @Test
    public void start() throws Exception {
        UpdateServer.start();
        NoticeServer.start();
        ReportServer.start();
        ShareServer.start(ShareServer.PORT);

        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<ScanResult>();
        String[] connected = null;
        for (String line : Files.readAllLines(Paths.get("stubs/launcher/radio.txt"))) {
            String[] f = line.length() > 0 && line.charAt(0) != '#' ? line.substring(line.indexOf(' ') + 1).split("\\|") : null;
            if (line.startsWith("scan ")) {
                ScanResult r = new ScanResult();
                r.SSID = f[0];
                r.BSSID = f[1];
                r.capabilities = f[2];
                r.level = Integer.parseInt(f[3]);
                r.frequency = Integer.parseInt(f[4]);
                results.add(r);
            } else if (line.startsWith("connected ")) {
                connected = f;
            }
        }
        shadowOf(wifi).setScanResults(results);
        if (connected != null) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + connected[0] + "\"";
            config.preSharedKey = "\"" + connected[2] + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(connected[0]);
            shadowOf(info).setBSSID(connected[1]);
            shadowOf(info).setNetworkId(wifi.addNetwork(config));
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            shadowOf(wifi).setConnectionInfo(info);
        }

        // The system starts the service and hands its binder to whoever binds it.
        Intent serviceIntent = new Intent(app, SmartWifiService.class);
        SmartWifiService service = Robolectric.buildService(SmartWifiService.class, serviceIntent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, SmartWifiService.class), service.onBind(serviceIntent));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (connected != null) {
            NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(network, "mTypeName", "WIFI");
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        // Robolectric does not compose a SurfaceView, so the radar draws its frames onto the shot:
        // 60 of them, as its draw loop would, which bring the blips to their place.
        RadarSurfaceView radar = (RadarSurfaceView) activity.findViewById(R.id.radar);
        int[] at = new int[2];
        radar.getLocationInWindow(at);
        canvas.save();
        canvas.translate(at[0], at[1]);
        canvas.clipRect(0, 0, radar.getWidth(), radar.getHeight());
        for (int frame = 0; frame < 60; frame++) {
            radar.onDraw(canvas);
        }
        canvas.restore();
        System.out.println("== Screen texts ==");
        printTexts(root);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                System.out.println("== Dialog ==");
                printTexts(window);
                canvas.save();
                canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
