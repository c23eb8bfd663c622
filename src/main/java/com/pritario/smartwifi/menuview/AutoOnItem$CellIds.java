package com.pritario.smartwifi.menuview;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Equality is by matches on both fields; parcel order is cellId then areaCode. toString gives for
 * example "1234 / 56".
 */
public class AutoOnItem$CellIds implements Parcelable, Serializable {
	public static final Parcelable.Creator	CREATOR		= new CellIdsCreator();
	public int								areaCode	= 0;
	public int								cellId		= 0;

	public AutoOnItem$CellIds(int cellId, int areaCode) {
		this.cellId = cellId;
		this.areaCode = areaCode;
	}

	public AutoOnItem$CellIds(Parcel parcel) {
		cellId = parcel.readInt();
		areaCode = parcel.readInt();
	}

	public final boolean matches(AutoOnItem$CellIds cellIds) {
		return cellId == cellIds.cellId && areaCode == cellIds.areaCode;
	}

	@Override
	public int describeContents() {

		return hashCode();
	}

	@Override
	public String toString() {

		return (new StringBuilder((new StringBuilder())
				.append(cellId).append(" / ").toString()))
				.append(areaCode).toString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

		parcel.writeInt(cellId);
		parcel.writeInt(areaCode);
	}

}
