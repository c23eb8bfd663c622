/*
 * Robolectric tests of the auto-on page. The page is built from its layout, given its four
 * services and bound. Its add button depends on the SIM state and on whether the connected AP is
 * already stored. Adding records the SSID, the tag and the current GSM cell through AutoOnStore.
 * Tapping a row opens the same dialog, where the item can be deleted. The tests read the saved
 * state back through new AutoOnStore instances.
 */
package com.pritario.smartwifi.menuview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.smartwifi.network.LocationTracker;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AutoOnStore;
import com.wifi.zidonggualiwopqewe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoOnMenuViewTest {
	private Activity activity;
	private TelephonyManager telephony;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The services must be set before bind, because bind reads them to fill the list and set the
	 * add button.
	 */
	private AutoOnMenuView bindPage() {
		AutoOnMenuView page = (AutoOnMenuView) LayoutInflater.from(activity).inflate(R.layout.page_auto_on, null);
		page.setServices(new ConnectionManager(activity), new AutoOnStore(activity), new AppConfig(activity),
				new LocationTracker(activity));
		page.bind();
		return page;
	}

	/**
	 * Asserts that the button is enabled before clicking it, so a disabled button fails the test
	 * instead of doing nothing. The idle afterwards runs anything the click posted.
	 */
	private static void click(AutoOnDialog dialog, int id) {
		assertTrue(dialog.findViewById(id).isEnabled());
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutReadySimTheButtonSaysSoAndStaysDisabled() {
		// Without a ready SIM, add stays disabled and shows the no-USIM text, whatever Wi-Fi is
		// connected.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		Button add = (Button) bindPage().findViewById(R.id.add_item);
		assertFalse(add.isEnabled());
		assertEquals(activity.getString(R.string.not_run_without_usim), add.getText().toString());
	}

	@Test
	public void addsTheConnectedApWithTheCurrentCellThenDeletesIt() {
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		GsmCellLocation cell = new GsmCellLocation();
		// LAC 56 and CID 1234. The stored cell id prints the CID first, as "1234 / 56".
		cell.setLacAndCid(56, 1234);
		shadowOf(telephony).setCellLocation(cell);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(info).setNetworkId(1);
		// COMPLETED together with network id 1 makes this a connected, saved AP that the page can
		// offer to add.
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

		AutoOnMenuView page = bindPage();
		Button add = (Button) page.findViewById(R.id.add_item);
		assertTrue(add.isEnabled());
		add.performClick();
		AutoOnDialog dialog = (AutoOnDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.auto_on_name)).setText("Office");
		((CheckBox) dialog.findViewById(R.id.auto_off_check)).setChecked(false);
		click(dialog, R.id.auto_on_ok);

		// A new store reads what the dialog saved, which shows the item was written to storage and
		// not only to the page.
		List stored = new AutoOnStore(activity).load();
		AutoOnItem item = (AutoOnItem) stored.get(0);
		assertEquals("Home", item.getSsid());
		assertEquals("Office", item.getTag());
		assertTrue(item.isEnabled());
		assertFalse(item.isPrompt());
		assertEquals("1234 / 56", item.getCellIds().get(0).toString());
		// The connected AP is now stored, so add is disabled and shows the already-added text.
		assertFalse(add.isEnabled());
		assertEquals(activity.getString(R.string.aleady_same_ap), add.getText().toString());

		((ListView) page.findViewById(R.id.autoap_list)).performItemClick(null, 0, 0);
		// Tapping row 0 opens the item's dialog. Deleting from it empties the store and enables
		// add again.
		click((AutoOnDialog) ShadowDialog.getLatestDialog(), R.id.auto_on_delete);
		assertTrue(new AutoOnStore(activity).load().isEmpty());
		assertTrue(add.isEnabled());
	}
}
