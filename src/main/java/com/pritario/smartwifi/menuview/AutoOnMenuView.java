/*
 * Menu page that lists the saved auto-on Wi-Fi entries and lets the user add the connected network
 * or edit an entry through an AutoOnDialog. setServices must be called before bind, because bind,
 * the list and the add button use the connection manager and the item list taken from it.
 * Everything depends on a ready SIM, checked in the two-argument constructor; without one, bind
 * disables the button with a message and registers nothing. While the page is bound, connection
 * state changes update the add button, and a dialog dismissed with result 0 or 1 rebuilds the
 * list, saves the items and refreshes the manager.
 */
package com.pritario.smartwifi.menuview;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.network.LocationTracker;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AutoOnStore;
import com.pritario.smartwifi.util.ScreenScaler;
import com.wifi.zidonggualiwopqewe.R;

import java.util.Iterator;
import java.util.List;

public class AutoOnMenuView extends AbstractMenuView implements
		android.content.DialogInterface.OnDismissListener,
		android.view.View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener, ConnectionListener {
	private AutoOnListAdapter	 adapter;
	private Button addButton;
	private AppConfig featureGate;
	private ListView listView;
	private AutoOnStore itemStore;
    private List    items;
	private LocationTracker	tracker;
	private AutoOnDialog dialog;
	private ConnectionManager wifiManager;
	private Context			context;
	boolean simReady;

	public AutoOnMenuView(Context context) {
		super(context);
		simReady = false;
	}

	public AutoOnMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		simReady = false;
		this.context = context;
		// SIM readiness is fixed here for the view's lifetime, and a missing telephony service
		// counts as not ready.
		TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        simReady = true;
        if(telephonyManager==null){
            simReady= false;
        }else{
            if(telephonyManager.getSimState()== TelephonyManager.SIM_STATE_READY){

                simReady= true;

            }else{
                simReady= false;
            }
        }
        previousIconRes = R.drawable.menu_5_previous_selector;
        nextIconRes = R.drawable.menu_5_next_selector;
        titleIconRes = R.drawable.menu_5_title_selector;
        backgroundColor = R.color.color_transparent;
        this.title = this.context.getString(R.string.auto_onoff);

	}

	/**
	 * Builds a new adapter over the items list, then sets the ListView height to 55 scaled units
	 * per row plus 5, so its height follows the item count; e.g. 3 items give scale(170).
	 */
	private void refreshList() {
		listView = (ListView) findViewById(R.id.autoap_list);
		adapter = new AutoOnListAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		updateConnectButton();
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = ScreenScaler.scale(55 * listView.getCount() + 5);
		listView.setLayoutParams(layoutParams);
	}

	/**
	 * Does nothing without a ready SIM. Otherwise the button is disabled with a message when not
	 * connected or when the connection info, SSID or BSSID is missing. It is also disabled when
	 * the current BSSID matches a stored entry (ignoring case) or is all zeros. In every other
	 * case it is enabled, with the SSID filled into the label format.
	 */
	private void updateConnectButton() {
		if (simReady) {
			if (wifiManager.isConnected() && wifiManager.getConnectionInfo() != null
					&& (wifiManager.getConnectionInfo().getSSID() != null
					& wifiManager.getConnectionInfo().getBSSID() != null)) {
				String bssid = wifiManager.getConnectionInfo().getBSSID();
				boolean alreadyAdded = false;
				Iterator iterator = wifiManager.getAutoOnItems().iterator();
				for (; iterator.hasNext();) {
					AutoOnItem item = (AutoOnItem) iterator.next();
					// The loop never breaks, so once any stored item matches, alreadyAdded stays true.
					if (item.getBssid() != null
							&& item.getBssid().equalsIgnoreCase(bssid)) {
						alreadyAdded = true;
						continue;
					}
				}
				if (alreadyAdded) {
					addButton.setEnabled(false);
					addButton.setText(context
							.getString(R.string.aleady_same_ap));
				} else {
					// An all-zero BSSID is shown as unknown and cannot be added.
					if (bssid.equalsIgnoreCase("00:00:00:00:00:00")) {
						addButton.setEnabled(false);
						addButton.setText(context
								.getString(R.string.unknown));
						return;
					} else {
						addButton.setEnabled(true);
						addButton.setText(String.format(context
								.getString(R.string.auto_onoff_btn),
								new Object[] {
									wifiManager.getConnectionInfo()
										.getSSID()
								}));
					}
				}
				return;
			} else {
				addButton.setEnabled(false);
				addButton.setText(context
						.getString(R.string.connect_ap_first));
			}
		}
	}

	@Override
	public final void bind() {
		// Runs once per bind/release cycle; without a ready SIM the view gets neither a list nor
		// listeners.
		if (!loaded) {
			addButton = (Button) findViewById(R.id.add_item);
			if (simReady) {
				refreshList();
				wifiManager.addListener(this);
				addButton.setOnClickListener(this);
			} else {
				addButton.setText(context
						.getString(R.string.not_run_without_usim));
				addButton.setEnabled(false);
			}
			loaded = true;
		}
	}

	@Override
	public void onClick(View view) {

		if (view == addButton) {
			// isOpen is checked on the class (Dialog.isShowing is per dialog), so at most one
			// AutoOnDialog opens from this view.
			if (!AutoOnDialog.isOpen()) {
				// Passes null as the item, where onItemClick passes the tapped entry.
				dialog = new AutoOnDialog(context, wifiManager, null,
								itemStore, featureGate, tracker);
				dialog.setOnDismissListener(this);
				dialog.show();
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialoginterface) {

		// Only the dialog this view opened is handled. Results 0 and 1 rebuild the list, save the
		// items list and call refresh on the manager; any other result changes nothing.
		if (dialoginterface == dialog) {
			switch (dialog.result) {
			case 0:
			case 1:
				refreshList();
				itemStore.save(items);
				wifiManager.refresh(context);
				break;
			}
		}
	}

	@Override
	public final void onScanEvent(int event) {
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int pos,
			long id) {

		AutoOnItem item = (AutoOnItem) adapterview.getItemAtPosition(pos);
		if (!AutoOnDialog.isOpen()) {
			dialog = new AutoOnDialog(context, wifiManager, item,
							itemStore, featureGate, tracker);
			dialog.setOnDismissListener(this);
			dialog.show();
		}
	}

	@Override
	public final void onItemsUpdated(List list) {

	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onStateChanged(int state) {
		// The only listener callback acted on: connection state changes re-evaluate the add
		// button.
		updateConnectButton();
	}

	@Override
	public final void onStatusChanged(int status) {
	}

	@Override
	public final void release() {
		// Mirrors bind: the listener and list views are touched only when bind registered them
		// with a ready SIM.
		if (loaded) {
			if (simReady) {
				wifiManager.removeListener(this);
				listView.removeAllViewsInLayout();
			}
			listView = null;
			addButton = null;
			loaded = false;
		}
	}

	public final void setServices(ConnectionManager wifiManager, AutoOnStore itemStore, AppConfig featureGate, LocationTracker tracker) {
		this.wifiManager = wifiManager;
		this.itemStore = itemStore;
		this.featureGate = featureGate;
		this.tracker = tracker;
		// items is taken from the manager once, here; the adapter shows it and onDismiss saves it,
		// so this must run before bind.
		this.items = wifiManager.getAutoOnItems();
	}

}
