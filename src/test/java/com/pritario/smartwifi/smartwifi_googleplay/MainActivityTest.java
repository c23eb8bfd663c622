/*
 * One Robolectric test that builds MainActivity, lets posted main-thread work run, and checks the
 * layout: the radar view, the four pages of the ViewFlipper in order, the menu title after one
 * step forward, and the licence dialog shown on start.
 */
package com.pritario.smartwifi.smartwifi_googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pritario.smartwifi.menuview.AutoOnMenuView;
import com.pritario.smartwifi.menuview.FilteringMenuView;
import com.pritario.smartwifi.menuview.HelpMenuView;
import com.pritario.smartwifi.menuview.ProfileMenuView;
import com.pritario.smartwifi.radarview.RadarSurfaceView;
import com.wifi.zidonggualiwopqewe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsRadarPagesAndLicenceDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work posted to the main thread, so dialogs posted at start are showing
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.radar) instanceof RadarSurfaceView);
        ViewFlipper pages = (ViewFlipper) activity.findViewById(R.id.pages);
        assertTrue(pages.getChildAt(0) instanceof HelpMenuView);
        assertTrue(pages.getChildAt(1) instanceof ProfileMenuView);
        assertTrue(pages.getChildAt(2) instanceof AutoOnMenuView);
        assertTrue(pages.getChildAt(3) instanceof FilteringMenuView);

        // One step forward from the start page is expected to title the menu with the
        // saved-networks string.
        activity.findViewById(R.id.menu_next).performClick();
        assertEquals(activity.getString(R.string.saved_networks),
                ((TextView) activity.findViewById(R.id.menu_title)).getText().toString());

        // The newest dialog is expected to be the unlicensed one, still showing.
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        assertEquals(activity.getString(R.string.unlicensed_dialog_title), shadowOf(licence).getTitle().toString());
    }
}
