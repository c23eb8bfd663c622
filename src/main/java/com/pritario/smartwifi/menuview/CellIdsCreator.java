/*
 * Parcelable.Creator that rebuilds AutoOnItem.CellIds through its Parcel constructor and allocates
 * typed CellIds arrays.
 */
package com.pritario.smartwifi.menuview;

import android.os.Parcel;
import android.os.Parcelable;

final class CellIdsCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return new AutoOnItem.CellIds(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new AutoOnItem.CellIds[size];
	}
}
