/*
 * Robolectric tests of the unlicensed paths of license verification. Each run reports its result
 * through the StatusReporter and sets the agent's mode. It then shows one of two dialogs, chosen
 * by the stored check count. One dialog's positive button opens the store and finishes the
 * activity, and the other's neutral button finishes it.
 */
package com.pritario.smartwifi.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.pritario.common.PritarioAgent;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.wifi.zidonggualiwopqewe.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    private Activity activity;
    private AppConfig config;
    /**
     * Every flag the manager reports, recorded as "key=value" in the order it arrived.
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new AppConfig(activity);
    }

    private void verify() {
        // Builds a new manager each time, so only state in AppConfig carries over between calls.
        new LicenseManager(activity, "googleplay", config, (key, value) -> reports.add(key + "=" + value)).verifyLicense();
    }

    @Test
    public void refusalShowsTheUnlicensedDialogAndBuyOpensTheStore() {
        verify();
        shadowOf(Looper.getMainLooper()).idle();
        // A refusal puts the agent into mode 2, reports Licensed=false and leaves the purchased
        // flag unset.
        assertEquals(2, PritarioAgent.AgentCore.globals.mode);
        assertEquals("[Licensed=false]", reports.toString());
        assertFalse(config.isPurchased());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage());

        // The positive button is the buy action. It opens the store page for the package and
        // finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.pritario.smartwifi.smartwifi_googleplay",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twentiethCheckOffersRetryAndQuitCloses() {
        // The count is saved before verification, so the manager reads 20 and chooses the retry
        // dialog instead of the plain unlicensed one.
        config.setCheckCount(20);
        config.save();
        verify();
        // Read without idling the looper, so this dialog is already showing when verifyLicense
        // returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.unlicensed_dialog_retry_body), shadowOf(dialog).getMessage());
        assertEquals("[Licensed=false]", reports.toString());

        // The neutral button is quit, which finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
