/*
 * Looks up the telephony service on every call, so each reading reflects the current cell rather
 * than a cached one.
 */
package com.pritario.smartwifi.network;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pritario.smartwifi.menuview.AutoOnItem;

/**
 * Reads the cell the phone is in now, for AutoOnDialog to record with an Auto On/Off item.
 */
public final class LocationTracker {
	private final Context context;

	public LocationTracker(Context context) {
		this.context = context;
	}

	/**
	 * The phone type (1 GSM, 2 CDMA) is the method fromCellLocation takes; null when there is no
	 * telephony service or no usable cell.
	 */
	public final AutoOnItem.CellIds getCellIds() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null)
			return null;
		// getCellLocation can return null, for example when no cell is registered, and handling
		// that case is left to fromCellLocation.
		return AutoOnItem.fromCellLocation(telephonyManager.getCellLocation(), telephonyManager.getPhoneType());
	}
}
