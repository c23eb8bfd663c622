/*
 * Robolectric tests for the saved-networks page. Each test stores WifiConfigurations in the shadow
 * WifiManager before bindPage inflates and binds page_profile, so the rows show what was stored
 * first. A list click opens a ProfileInfoDialog for a row, and its buttons are pressed through
 * click. The WifiManager's saved list, the row count and the filtering items are then checked.
 * setUp makes a fresh activity, WifiManager handle and AppConfig for every test, so no saved
 * network carries over.
 */
package com.pritario.smartwifi.menuview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.RadarResources;
import com.wifi.zidonggualiwopqewe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileMenuViewTest {
	private Activity activity;
	private WifiManager wifi;
	private AppConfig config;

	@Before
	public void setUp() {
		new android.app.Instrumentation().setInTouchMode(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		config = new AppConfig(activity);
	}

	/**
	 * The SSID gets the quotes the WifiManager stores, but psk is kept as given, so a passphrase
	 * must arrive already quoted; a null psk makes a network the page treats as open.
	 */
	private void save(String ssid, String psk) {
		WifiConfiguration c = new WifiConfiguration();
		c.SSID = "\"" + ssid + "\"";
		c.preSharedKey = psk;
		wifi.addNetwork(c);
	}

	/**
	 * Each call binds a new page that reads the networks as they are at that moment, which the
	 * static-IP test uses to check that an edit was kept.
	 */
	private ProfileMenuView bindPage() {
		ProfileMenuView page = (ProfileMenuView) LayoutInflater.from(activity).inflate(R.layout.page_profile, null);
		page.setServices(new ConnectionManager(activity), config, new RadarResources(activity));
		page.bind();
		return page;
	}

	/**
	 * pos serves as both position and id, with no row view; idling lets the dialog show before
	 * getLatestDialog is read, and the cast fails if the newest dialog is of another kind.
	 */
	private static ProfileInfoDialog openRow(ProfileMenuView page, int pos) {
		((ListView) page.findViewById(R.id.profile_list)).performItemClick(null, pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
		return (ProfileInfoDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * performClick also fires on disabled or hidden views, so the assert makes an unusable button
	 * fail the test.
	 */
	private static void click(View button) {
		assertTrue(button.isEnabled() && button.isShown());
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rows(ProfileMenuView page) {
		return ((ListView) page.findViewById(R.id.profile_list)).getCount();
	}

	@Test
	public void rowsShowSavedNetworksAndDeleteOne() {
		save("Home", "\"secret12\"");
		save("Cafe", null);
		ProfileMenuView page = bindPage();
		ListView list = (ListView) page.findViewById(R.id.profile_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Home", ((TextView) row.findViewById(R.id.my_title)).getText().toString());
		assertEquals("WPA", ((TextView) row.findViewById(R.id.security_text)).getText().toString());

		ProfileInfoDialog dialog = openRow(page, 0);
		// With nothing edited, this button is expected to delete the profile, leaving only Cafe
		// and one row.
		click(dialog.findViewById(R.id.button_delete_or_ok));
		assertEquals(1, wifi.getConfiguredNetworks().size());
		assertEquals("\"Cafe\"", wifi.getConfiguredNetworks().get(0).SSID);
		assertEquals(1, rows(page));
	}

	@Test
	public void filterRemovesEverySavedNetworkOfTheSsid() {
		config.setLicensed(true);
		config.save();
		save("Cafe", "\"secret12\"");
		save("Cafe", null);
		save("Home", null);
		ProfileMenuView page = bindPage();

		// Rows follow saving order, so row 1 is the open Cafe; filtering it is expected to drop
		// both Cafe entries, keep Home, and store the SSID without quotes.
		click(openRow(page, 1).findViewById(R.id.button_enter_filter));
		assertEquals(1, wifi.getConfiguredNetworks().size());
		assertEquals("Cafe", ((FilteringItem) page.profileManager.getFilteringItems().get(0)).filterText);
	}

	@Test
	public void staticIpIsCheckedSavedAndShownAgain() {
		save("Home", null);
		ProfileInfoDialog dialog = openRow(bindPage(), 0);
		EditText ip = (EditText) dialog.findViewById(R.id.profile_ip_address);
		assertTrue(ip.requestFocus());
		ip.setText("300.1.2.3");
		// Called directly to act as the field losing focus; 300 is outside 0 to 255, so the
		// address is expected to be cleared.
		dialog.onFocusChange(ip, false);
		assertEquals("", ip.getText().toString());

		dialog.onFocusChange(ip, true);
		ip.setText("192.168.0.50");
		click(dialog.findViewById(R.id.button_delete_or_ok));
		assertEquals(4, dialog.dialogResult);

		dialog = openRow(bindPage(), 0);
		assertEquals("192.168.0.50", ((EditText) dialog.findViewById(R.id.profile_ip_address)).getText().toString());
		assertEquals(activity.getString(R.string.static_ip_set_by_user),
				((TextView) dialog.findViewById(R.id.static_ip_comment)).getText().toString());
		dialog.cancel();
	}

	@Test
	public void deleteOpenNetworksAfterConfirmation() {
		save("Home", "\"secret12\"");
		save("Cafe", null);
		ProfileMenuView page = bindPage();
		page.findViewById(R.id.delete_open).performClick();
		// delete_open asks first, and only the positive button removes open networks, so Home,
		// which has a key, stays.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(1, wifi.getConfiguredNetworks().size());
		assertEquals("\"Home\"", wifi.getConfiguredNetworks().get(0).SSID);
		assertEquals(1, rows(page));
	}
}
