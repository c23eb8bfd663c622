/*
 * Robolectric tests for SmartWifiService. start only creates the service and wraps the binder from
 * onBind in CallProxy, so networks saved before start are already there at onCreate. The tests
 * drive the service with network-state, screen-on and scan broadcasts and with GSM cell changes,
 * idling the main looper after each. They then check the notification under
 * SmartWifiNotifier.NOTIFICATION_ID, the sound a ShadowMediaPlayer started, the saved Wi-Fi
 * configurations and the auto-on items in AutoOnStore.
 */
package com.pritario.smartwifi.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.pritario.smartwifi.menuview.AutoOnItem;
import com.pritario.smartwifi.menuview.AutoOnItemListParcelableContainer;
import com.pritario.smartwifi.menuview.FilteringItem;
import com.pritario.smartwifi.menuview.FilteringItemListParcelableContainer;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AutoOnStore;
import com.wifi.zidonggualiwopqewe.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmartWifiServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private ICall call;
	private ServiceController<SmartWifiService> controller;

	@Before
	public void setUp() {
		// Each sound gets media info of 100 ms with no preparation delay; the shadow player
		// rejects a data source it has no info for, so the service could not play these otherwise.
		for (int sound : new int[] { R.raw.call_wifi_connected, R.raw.call_wifi_failed, R.raw.call_wifi_disconnected }) {
			ShadowMediaPlayer.addMediaInfo(sound(sound), new ShadowMediaPlayer.MediaInfo(100, 0));
		}
		// Keeps the shadow of every player the service makes, in creation order, for playedSound
		// and the release check.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// A GSM phone type matches the GsmCellLocation values that cell feeds in.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
	}

	/** Starts the service and speaks to it as a client in another process would, through CallProxy. */
	private void start() {
		controller = Robolectric.buildService(SmartWifiService.class).create();
		call = new CallProxy(controller.get().onBind(new Intent(app, SmartWifiService.class)));
	}

	private DataSource sound(int id) {
		// This resource-id URI must equal the one the service plays, or the DataSource asserts
		// fail.
		return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id));
	}

	/**
	 * Returns the last-created player still in STARTED, or null when none is playing.
	 */
	private DataSource playedSound() {
		DataSource played = null;
		for (ShadowMediaPlayer player : players) {
			if (player.getState() == ShadowMediaPlayer.State.STARTED) {
				played = player.getDataSource();
			}
		}
		return played;
	}

	private void network(DetailedState state) {
		// Always available and connected only for CONNECTED; the type name WIFI is set on the info
		// by reflection before it goes out in NETWORK_STATE_CHANGED_ACTION.
		NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == DetailedState.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
		app.sendBroadcast(intent);
		shadowOf(getMainLooper()).idle();
	}

	private Notification shown() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(SmartWifiNotifier.NOTIFICATION_ID);
	}

	private CharSequence shownText() {
		// null when nothing is shown, as after cancelAll or with notifications off.
		return shown() == null ? null : shown().extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	private void connectTo(String ssid, String bssid, int networkId) {
		// Sets the connection info the service reads, so it must come before the state broadcast
		// that should see it.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setNetworkId(networkId);
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		wifi.setConnectionInfo(info);
	}

	private int save(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		// NONE key management makes an open network; the returned id finds it again later.
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).addNetwork(config);
	}

	private void cell(int cid, int lac) {
		GsmCellLocation location = new GsmCellLocation();
		// setLacAndCid takes lac first, while cell takes cid first.
		location.setLacAndCid(lac, cid);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(location);
		shadowOf(getMainLooper()).idle();
	}

	private AutoOnItem autoOnItem(String ssid, String bssid, int cid, int lac) {
		AutoOnItem item = new AutoOnItem(ssid, bssid, null);
		// A cid of 0 leaves the item with no cells, as for Cafe below.
		if (cid != 0) {
			item.addCellIds(new AutoOnItem.CellIds(cid, lac));
		}
		return item;
	}

	@Test
	public void connectedShowsTheSsidWithItsSoundAndTellsCallbacks() throws Exception {
		start();
		final List<Integer> events = new ArrayList<Integer>();
		call.registerCallback(new CallbackStub() {
			@Override
			public void notifyEvent(int event) {
				events.add(event);
			}
		});
		connectTo("Home", "00:11:22:33:44:55", 1);

		network(DetailedState.CONNECTED);

		assertEquals("\"Home\"", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("\n" + app.getString(R.string.avail_internet), shownText().toString());
		assertEquals(sound(R.raw.call_wifi_connected), playedSound());
		// A connection is expected to send event 13 to every registered callback and to leave
		// QUERY_STATE at the same value; -1 is only the default.
		assertEquals(Arrays.asList(13), events);
		assertEquals(13, call.queryInt(SmartWifiService.QUERY_STATE, -1));
	}

	@Test
	public void disconnectedShowsMessageTwoWithItsSoundAndFailureOnlyUnlessSuppressed() throws Exception {
		start();
		network(DetailedState.DISCONNECTED);
		// The disconnect text has no leading line break, unlike the connect and failure texts.
		assertEquals(app.getString(R.string.just_one_click), shownText().toString());
		assertEquals(sound(R.raw.call_wifi_disconnected), playedSound());

		network(DetailedState.FAILED);
		assertEquals("\n" + app.getString(R.string.unavail_internet), shownText().toString());
		assertEquals(sound(R.raw.call_wifi_failed), playedSound());

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Clearing notifications between broadcasts makes shownText reflect only the next one;
		// with FAILURE_ALERT_SUPPRESSED set, a failure is expected to post nothing.
		call.putFlag(AppConfig.FAILURE_ALERT_SUPPRESSED, true);
		network(DetailedState.DISCONNECTED);
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		network(DetailedState.FAILED);
		assertNull(shownText());
	}

	@Test
	public void notificationModeZeroShowsNothingAndSilentModeOrACallPlaysNothing() throws Exception {
		start();
		// Mode 0 hides the notification and a silent ringer mutes the sound, so neither a
		// notification nor a started player is expected.
		call.putSetting(AppConfig.NOTIFICATION_MODE, 0);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		network(DetailedState.CONNECTED);
		assertNull(shownText());
		assertNull(playedSound());

		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// With the ringer normal but a call off-hook, no sound is expected, and every player made
		// so far must have been released to END.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		network(DetailedState.DISCONNECTED);
		assertNull(playedSound());
		for (ShadowMediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		}
	}

	@Test
	public void screenOnGivesTheStrongestUnfilteredApTheTopPriority() throws Exception {
		int weak = save("Weak");
		int strong = save("Strong");
		int filtered = save("Filtered");
		int far = save("Far");
		start();
		call.setFilteringItems(new FilteringItemListParcelableContainer(new ArrayList(Arrays.asList(new FilteringItem("Filtered")))));
		// Filtered is the strongest at -40 but is on the filter list, so Strong at -60 is the one
		// expected to get a higher priority than Weak, Filtered and Far.
		wifi.setScanResults(Arrays.asList(ShadowScanResult.newInstance("Weak", "00:00:00:00:00:01", "[ESS]", -75, 2412),
				ShadowScanResult.newInstance("Strong", "00:00:00:00:00:02", "[ESS]", -60, 2412),
				ShadowScanResult.newInstance("Filtered", "00:00:00:00:00:03", "[ESS]", -40, 2412),
				ShadowScanResult.newInstance("Far", "00:00:00:00:00:04", "[ESS]", -85, 2412)));

		// While disabled, the same screen-on and scan broadcasts are expected to save no
		// configuration.
		call.setEnabled(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(getMainLooper()).idle();
		assertFalse(wifi.wasConfigurationSaved());

		call.setEnabled(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(getMainLooper()).idle();

		for (int other : new int[] { weak, filtered, far }) {
			assertTrue(wifi.getWifiConfiguration(strong).priority > wifi.getWifiConfiguration(other).priority);
		}
		assertTrue(wifi.wasConfigurationSaved());

		// Destroying the service is expected to unregister both receivers.
		controller.destroy();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)).isEmpty());
	}

	@Test
	public void aFilteredNetworkIsRemovedWhenAConnectionStartsWhileEnabled() throws Exception {
		int blocked = save("Blocked");
		start();
		call.setFilteringItems(new FilteringItemListParcelableContainer(new ArrayList(Arrays.asList(new FilteringItem("Blocked")))));

		// Disabled, CONNECTING leaves the filtered network in place: QUERY_ENABLED answers 0 and
		// getName(0) still gives the quoted SSID.
		call.setEnabled(false);
		network(DetailedState.CONNECTING);
		assertEquals(0, call.queryInt(SmartWifiService.QUERY_ENABLED, -1));
		assertEquals("\"Blocked\"", call.getName(0));

		call.setEnabled(true);
		// Enabled, the same broadcast is expected to remove the configuration and show the
		// filtering toast.
		network(DetailedState.CONNECTING);
		assertNull(wifi.getWifiConfiguration(blocked));
		assertEquals("Smart WiFi - " + app.getString(R.string.ap_filitering), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingAnAutoOffCellTurnsWifiOffAfterTheScanTimeout() throws Exception {
		start();
		call.setAutoOnItems(new AutoOnItemListParcelableContainer(new ArrayList(Arrays.asList(autoOnItem("Office", "aa:aa:aa:aa:aa:aa", 1, 10)))));
		cell(1, 10);
		// Entering cell 1 then moving to cell 2 leaves Office's area; advancing main-looper time
		// by 10 seconds runs the delayed timeout, after which Wi-Fi is expected to be off.
		cell(2, 10);

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertEquals(app.getString(R.string.auto_on_leaved, "Office") + "\n" + app.getString(R.string.auto_on_turnoff_wifi),
				shownText().toString());
	}

	@Test
	public void enteringAnAutoOnCellWithWifiOffTurnsItOn() throws Exception {
		WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is off before start, so the service sees it off from the beginning.
		manager.setWifiEnabled(false);
		start();
		call.setAutoOnItems(new AutoOnItemListParcelableContainer(new ArrayList(Arrays.asList(autoOnItem("Office", "aa:aa:aa:aa:aa:aa", 1, 10)))));
		cell(2, 10);
		// Arriving in cell 1 is expected to turn Wi-Fi on at once, with no wait.
		cell(1, 10);

		assertTrue(manager.isWifiEnabled());
		assertEquals(app.getString(R.string.auto_on_arrived, "Office") + "\n" + app.getString(R.string.auto_on_turnon_wifi),
				shownText().toString());
	}

	@Test
	public void aNewCellIsLearnedWhileConnectedAndFromTheScan() throws Exception {
		start();
		call.setAutoOnItems(new AutoOnItemListParcelableContainer(new ArrayList(Arrays.asList(
				autoOnItem("Office", "aa:aa:aa:aa:aa:aa", 1, 10), autoOnItem("Cafe", "bb:bb:bb:bb:bb:bb", 0, 0)))));
		connectTo("Office", "aa:aa:aa:aa:aa:aa", 1);
		cell(1, 10);
		// While connected to Office, the phone moves to cell 3, which Office is expected to learn;
		// the scan then finds Cafe under an upper-case BSSID, and Cafe is expected to learn cell 3
		// too.
		cell(3, 10);
		wifi.setScanResults(Arrays.asList(ShadowScanResult.newInstance("Cafe", "BB:BB:BB:BB:BB:BB", "[ESS]", -70, 2412)));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(getMainLooper()).idle();

		// Learned cells are read back from AutoOnStore, in the order the items were set.
		List saved = new AutoOnStore(app).load();
		AutoOnItem.CellIds learned = new AutoOnItem.CellIds(3, 10);
		assertTrue(((AutoOnItem) saved.get(0)).containsCellIds(learned));
		assertTrue(((AutoOnItem) saved.get(1)).containsCellIds(learned));
	}
}
