/*
 * Robolectric tests that run the update check against a local update server. UpdateController
 * fetches off the main thread and posts its dialog to the main looper, so the tests poll while
 * idling the looper. The tests cover three outcomes. A newer version shows the dialog, and its
 * update button opens the store. A current version ends the flow and starts a check period. A
 * forced update hides "later" and records no check time.
 */
package com.pritario.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AppConstants;
import com.wifi.zidonggualiwopqewe.R;

import host.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {
    private UpdateServer server;
    private Activity activity;
    private AppConfig config;

    @Before
    public void setUp() throws Exception {
        server = UpdateServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new AppConfig(activity);
        // Reset before each test, because the version is static and the second test changes it. At
        // 1.0 the server's offer of 1.1 is newer.
        AppConstants.appVersion = "1.0";
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Idles the main looper on each pass so the posted dialog can show. It tries up to 200 times
     * at 50 ms, about 10 s, and then casts whatever dialog is latest, which may be null.
     */
    private UpdateDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateOnServerShowsItsDialogAndUpdateOpensTheStore() throws Exception {
        new UpdateController(activity, config).checkUpdate();
        UpdateDialog dialog = awaitDialog();
        assertEquals("Smart WiFi 1.1", shadowOf(dialog).getTitle());
        TextView message = (TextView) ((ScrollView) dialog.findViewById(R.id.scrollview)).getChildAt(0);
        assertEquals("Smart WiFi 1.1 is ready.\nDo you want to upgrade?", message.getText().toString());
        // 86400000 ms is 24 hours, the period that comes from the server's reply.
        assertEquals(86400000L, config.getCheckPeriod());

        // A click opens the store's details page for the package, closes the dialog and records
        // the time of the check.
        dialog.findViewById(R.id.button_update).performClick();
        assertEquals("market://details?id=com.pritario.smartwifi.smartwifi_googleplay",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(config.getLastCheckTime() > 0);
    }

    @Test
    public void noUpdateEndsTheFlowAndTheNextCheckWaitsAPeriod() throws Exception {
        // A local version of 1.2 is above the offered 1.1, so no dialog appears. The check still
        // records its time and period.
        AppConstants.appVersion = "1.2";
        new UpdateController(activity, config).checkUpdate();
        for (int i = 0; i < 200 && config.getLastCheckTime() == 0; i++)
            Thread.sleep(50);
        assertTrue(config.getLastCheckTime() > 0);
        assertEquals(86400000L, config.getCheckPeriod());

        AppConstants.appVersion = "1.0";
        // Now less than 24 h has passed since the recorded check, so this check must not show a
        // dialog even though 1.0 is older. The 500 ms sleep and the idle give any dialog the
        // chance to appear.
        new UpdateController(activity, config).checkUpdate();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateHidesLaterAndLeavesTheNextCheckDue() throws Exception {
        UpdateController controller = new UpdateController(activity, config);
        // The force flag is set on the controller's info before the check runs.
        controller.getUpdateInfo().force = true;
        controller.checkUpdate();
        Dialog dialog = awaitDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.button_later).getVisibility());

        dialog.findViewById(R.id.button_update).performClick();
        assertFalse(dialog.isShowing());
        // A forced update does not store a check time, so the next check is due at once.
        assertEquals(0L, config.getLastCheckTime());
    }
}
