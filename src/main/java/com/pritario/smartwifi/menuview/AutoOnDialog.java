/*
 * Dialog that edits one Auto On/Off item. onCreate fills the form from the item, building a new
 * item from the current connection when none was given. onClick writes the form back on OK,
 * removes the item from the manager's list on delete, or changes nothing on cancel, and every
 * button ends in dismiss(). The static showing flag is set in onCreate and cleared in dismiss(),
 * so callers can ask isOpen() before opening another dialog.
 */
package com.pritario.smartwifi.menuview;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.network.LocationTracker;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AutoOnStore;
import com.wifi.zidonggualiwopqewe.R;

/**
 * Edits one Auto On/Off item in the manager's list; a null item adds the connected AP. result:
 * 0 deleted, 1 saved (the current cell recorded), 2 cancelled. The caller saves the list.
 */
public final class AutoOnDialog extends Dialog implements View.OnClickListener {
	/**
	 * Static, so all instances share it; it reflects only the most recent show or dismiss.
	 */
	private static boolean	showing	= false;

	/**
	 * Stays 2 when cancel is pressed, because onClick sets no result for that button.
	 */
	public int				result	= 2;

	private ConnectionManager	wifiManager;
	private LocationTracker	tracker;
	private AutoOnItem		item;
	/**
	 * True only for an item built in onCreate, so OK appends it to the manager's list exactly
	 * once.
	 */
	private boolean			added;
	private EditText		nameText;
	private CheckBox		autoOnCheck, autoOffCheck, learningCheck;
	private Button			okButton, deleteButton;

	public AutoOnDialog(Context context, ConnectionManager wifiManager, AutoOnItem item,
			AutoOnStore itemStore, AppConfig featureGate, LocationTracker tracker) {
		super(context);
		this.wifiManager = wifiManager;
		this.item = item;
		this.tracker = tracker;
	}

	public static boolean isOpen() {
		return showing;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		showing = true;
		setContentView(R.layout.dialog_auto_on);
		deleteButton = (Button) findViewById(R.id.auto_on_delete);
		// A null item means adding the connected AP, built from its unquoted SSID and its BSSID
		// with no tag. Delete is hidden because the item is not in the list yet.
		if (item == null) {
			WifiInfo info = wifiManager.getConnectionInfo();
			item = new AutoOnItem(ApInfo.unquoteSsid(info.getSSID()), info.getBSSID(), null);
			added = true;
			deleteButton.setVisibility(View.GONE);
		}
		setTitle(item.getSsid());
		nameText = (EditText) findViewById(R.id.auto_on_name);
		nameText.setText(item.getTag());
		autoOnCheck = (CheckBox) findViewById(R.id.auto_on_check);
		autoOnCheck.setChecked(item.isEnabled());
		autoOffCheck = (CheckBox) findViewById(R.id.auto_off_check);
		autoOffCheck.setChecked(item.isPrompt());
		learningCheck = (CheckBox) findViewById(R.id.location_learning_check);
		learningCheck.setChecked(item.isRemember());
		((TextView) findViewById(R.id.auto_on_cells)).setText(item.getCellIds().toString());
		okButton = (Button) findViewById(R.id.auto_on_ok);
		okButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		findViewById(R.id.auto_on_cancel).setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onClick(View view) {
		if (view == okButton) {
			item.setEnabled(autoOnCheck.isChecked());
			item.setPrompt(autoOffCheck.isChecked());
			item.setRemember(learningCheck.isChecked());
			String name = nameText.getText().toString();
			// An empty name is stored as a null tag, so the list row falls back to the SSID.
			item.setTag(name.length() == 0 ? null : name);
			AutoOnItem.CellIds cellIds = tracker.getCellIds();
			// Cells are added only when the tracker returns some; a null leaves the item's
			// recorded cells unchanged.
			if (cellIds != null)
				item.addCellIds(cellIds);
			// An existing item was edited in place and is already in the list, so only an added
			// one is appended.
			if (added)
				wifiManager.getAutoOnItems().add(item);
			result = 1;
		} else if (view == deleteButton) {
			// Reached only for an existing item, since the delete button is hidden for an added
			// one.
			wifiManager.getAutoOnItems().remove(item);
			result = 0;
		}
		dismiss();
	}

	@Override
	public final void dismiss() {
		// showing is cleared after the dialog closes, whichever button led here.
		super.dismiss();
		showing = false;
	}
}
