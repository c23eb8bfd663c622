/*
 * Holds one auto-on entry for a Wi-Fi network: its SSID, BSSID, a tag, enabled, prompt and
 * remember flags, and a list of cell identifiers. It can be passed as a Parcelable or written with
 * Java serialization. The parcel constructor and writeToParcel must use the same field order, with
 * booleans as 0/1 ints and the cell list going through the nested CellIds creator.
 * fromCellLocation turns a phone cell location into a CellIds, and addCellIds stores each distinct
 * cell/area pair once.
 */
package com.pritario.smartwifi.menuview;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AutoOnItem implements Parcelable, Serializable {
	public static final Parcelable.Creator	CREATOR	= new AutoOnItemCreator();
	private ArrayList						cellIds;
	private boolean							enabled;
	private boolean							prompt;
	private boolean							remember;
	private String							tag;
	private String							bssid;
	private String							ssid;

	/**
	 * Reads fields in the order writeToParcel writes them: ssid, bssid, three 0/1 flags, the typed
	 * cell list, then tag; the defaults set first are overwritten.
	 */
	public AutoOnItem(Parcel parcel) {
		ssid = "";
		bssid = "";
		enabled = true;
		prompt = true;
		remember = true;
		cellIds = new ArrayList();
		tag = null;
		ssid = parcel.readString();
		bssid = parcel.readString();
		enabled = parcel.readInt() != 0;
		prompt = parcel.readInt() != 0;
		remember = parcel.readInt() != 0;
		parcel.readTypedList(cellIds, CellIds.CREATOR);
		tag = parcel.readString();
	}

	public AutoOnItem(String ssid, String bssid, String tag) {
		this.ssid = "";
		this.bssid = "";
		this.enabled = true;
		this.prompt = true;
		this.remember = true;
		this.cellIds = new ArrayList();
		this.tag = null;
		this.ssid = ssid;
		// A null BSSID is stored as an empty string, while ssid and tag are kept as given, null
		// included.
		if (bssid == null)
			bssid = "";
		this.bssid = bssid;
		this.tag = tag;
	}

	// method: 1 = GSM, 2 = CDMA
	public static CellIds fromCellLocation(CellLocation cellLocation,
			int method) {
		// Returns null when cellLocation is null, when method is neither 1 nor 2, or when a needed
		// id is -1. For CDMA the base station id becomes cellId with areaCode 0. For GSM both cid
		// and lac are required, e.g. cid 1234 and lac 56 give CellIds(1234, 56).
		CellIds ids = null;
		if (cellLocation != null) {
			if (method == 2) {
				CdmaCellLocation cdmacelllocation = (CdmaCellLocation) cellLocation;
				if (cdmacelllocation != null
						&& cdmacelllocation.getBaseStationId() != -1)
					ids = new CellIds(cdmacelllocation.getBaseStationId(), 0);
			} else if (method == 1) {
				GsmCellLocation gsmcelllocation = (GsmCellLocation) cellLocation;
				if (gsmcelllocation != null && gsmcelllocation.getCid() != -1
						&& gsmcelllocation.getLac() != -1)
					ids = new CellIds(gsmcelllocation.getCid(),
							gsmcelllocation.getLac());
			}
			return ids;
		} else {
			return null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final ArrayList getCellIds() {
		return cellIds;
	}

	public final String getSsid() {
		return ssid;
	}

	public final String getBssid() {
		return bssid;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final boolean isPrompt() {
		return prompt;
	}

	public final boolean isRemember() {
		return remember;
	}

	public final String getTag() {
		return tag;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(ssid);
		parcel.writeString(bssid);
		parcel.writeInt(this.enabled ? 1 : 0);
		parcel.writeInt(this.prompt ? 1 : 0);
		parcel.writeInt(this.remember ? 1 : 0);
		parcel.writeTypedList(cellIds);
		parcel.writeString(tag);
	}

	public final void setEnabled(boolean flag) {
		enabled = flag;
	}

	public final void setPrompt(boolean flag) {
		prompt = flag;
	}

	public final void setRemember(boolean flag) {
		remember = flag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Rejects a pair whose cellId or areaCode is -1, and a pair already present (compared by value
	 * through matches), so adds through here never duplicate an entry; returns whether it was
	 * added.
	 */
	public final boolean addCellIds(CellIds cellIds) {
		if ((cellIds.cellId == -1 || cellIds.areaCode == -1))
			return false;
		if (containsCellIds(cellIds))
			return false;
		return this.cellIds.add(cellIds);
	}

	public final boolean containsCellIds(CellIds cellIds) {
		boolean flag = false;
		for (Iterator iterator = this.cellIds.iterator(); iterator.hasNext();) {
			if (!((CellIds) iterator.next()).matches(cellIds)) {
				continue;
			}
			flag = true;
			break;
		}

		return flag;
	}

	/**
	 * Compares against the stored BSSID ignoring case; the argument must be non-null, while a null
	 * stored BSSID gives false.
	 */
	public final boolean matchesBssid(String bssid) {
		return bssid.equalsIgnoreCase(this.bssid);
	}

/**
 * A cell tower identity made of a cell id and an area code (0 for CDMA entries from
 * fromCellLocation); equality is by value through matches, and it parcels as two ints, cellId then
 * areaCode.
 */
public static class CellIds implements Parcelable, Serializable {
	public static final Parcelable.Creator	CREATOR		= new CellIdsCreator();
	public int								areaCode	= 0;
	public int								cellId		= 0;

	public CellIds(int cellId, int areaCode) {
		this.cellId = cellId;
		this.areaCode = areaCode;
	}

	public CellIds(Parcel parcel) {
		cellId = parcel.readInt();
		areaCode = parcel.readInt();
	}

	public final boolean matches(CellIds cellIds) {
		return cellId == cellIds.cellId && areaCode == cellIds.areaCode;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public String toString() {

		// Formats as "cellId / areaCode", e.g. "1234 / 56".
		return cellId + " / " + areaCode;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		parcel.writeInt(cellId);
		parcel.writeInt(areaCode);
	}

}
}
